package br.telnerio.core.aop;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.sql.ConnectionSql;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * Abre a conexão da thread em volta dos métodos com DBAutoCommit ou DBTransaction e, se a thread
 * ainda não tem sessão, começa a chamada com a sessão padrão. Uma chamada dentro de outra usa a conexão que já está aberta; a
 * externa fecha a conexão e limpa a sessão.
 */
@Aspect
@Component
public class ConexaoAspect {

    @Around("@annotation(br.telnerio.core.aop.DBAutoCommit)")
    public Object autoCommit(ProceedingJoinPoint joinPoint) throws Throwable {
        return executar(joinPoint, true);
    }

    @Around("@annotation(br.telnerio.core.aop.DBTransaction)")
    public Object transacao(ProceedingJoinPoint joinPoint) throws Throwable {
        return executar(joinPoint, false);
    }

    private Object executar(ProceedingJoinPoint joinPoint, boolean autoCommit) throws Throwable {
        // A nested call runs on the outer connection. Only the outermost call commits, rolls back
        // and closes.
        if (ConnectionSql.isAberta()) {
            return joinPoint.proceed();
        }
        ConnectionSql.abrir(autoCommit);
        try {
            if (SessaoUtil.getSessao() == null) {
                // Runs only when the thread has no session. A session that existed before the call
                // is still cleared at the end.
                SessaoUtil.iniciarSessao(null);
            }
            Object retorno = joinPoint.proceed();
            ConnectionSql.commitAndContinue();
            return retorno;
        } catch (Throwable t) {
            // Any Throwable, errors included, undoes the work and is rethrown unchanged.
            ConnectionSql.rollback();
            throw t;
        } finally {
            ConnectionSql.fechar();
            SessaoUtil.setSessao(null);
        }
    }
}
