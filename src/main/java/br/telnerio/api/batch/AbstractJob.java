/*
 * Base for scheduled jobs that run on a thread. prepare stores the Task and four lifecycle
 * callbacks. run then sets up the tenant, the database connection and the session, executes the
 * job or hands it to the invisible callback, and commits or rolls back. Cleanup releases the
 * connection and runs on every outcome. Subclasses supply execute, onFailure, prepareTenant,
 * prepareSession and isAtivo, and connectionHandler must be set by the time prepareTenant returns,
 * because run opens the connection right after it.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.bridge.Bridge;
import br.telnerio.commons.bridge.ContextoHolder;
import br.telnerio.commons.bridge.IBridgeConnectionScheduler;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.batch.JobMetadata;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.core.sgdb.IConnectionHandler;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"PMD.AvoidPrintStackTrace", "WeakerAccess"})
public abstract class AbstractJob implements Runnable {

    // Logger named after the concrete subclass, not this base class.
    protected final Logger log = LoggerFactory.getLogger(getClass());

    @SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", justification = "Classe estendida em outras classes e o atributo é populado")
    protected IConnectionHandler connectionHandler;

    // Set to true in run's finally block, so it marks a finished run whether it succeeded or
    // failed. setDone lets callers reset it.
    private boolean done;

    private final String parameters;

    private final JobMetadata jobMetadata;

    // The task and all callbacks stay null until prepare is called, so prepare must precede run.
    private Task task;

    private Consumer<Task> beginCallback;

    protected Consumer<Task> endCallback;

    private Consumer<Task> failureCallback;

    private Consumer<Task> invisibleCallback;

    public AbstractJob(String parameters, JobMetadata metadata) {
        this.parameters = parameters;
        jobMetadata = metadata;
    }

    public String getParameters() {
        return this.parameters;
    }

    public JobMetadata getJobMetadata() {
        return jobMetadata;
    }

    public Task getTask() {
        return task;
    }

    public abstract void execute() throws Exception;

    public abstract void onFailure(Exception e);

    public abstract void prepareTenant();

    public abstract void prepareSession() throws UnicoMensagemUsuarioException;

    public abstract boolean isAtivo();

    // Hook called with true after a successful active run and with false after a failure. The
    // default does nothing.
    public void notificar(boolean executouComSucesso) {
    }

    public boolean isGzip() {
        return true;
    }

    public boolean requiresTransaction() {
        return false;
    }

    // The last callback receives tasks whose job isAtivo reports as inactive, in place of the
    // begin and end callbacks.
    public void prepare(Task schedule, Consumer<Task> beginCallback, Consumer<Task> endCallback, Consumer<Task> failureCallback, Consumer<Task> invisivelCallback) {
        this.task = schedule;
        this.beginCallback = beginCallback;
        this.endCallback = endCallback;
        this.failureCallback = failureCallback;
        this.invisibleCallback = invisivelCallback;
    }

    @SuppressWarnings({"squid:S1181", "squid:S2139"})
    @Override
    public void run() {
        try {
            prepareTenant();

            // The same handler is cast to IBridgeConnectionScheduler below, so it must implement
            // that interface too.
            this.connectionHandler.createConnection(false);
            // Tags the database connection's ApplicationName client info with the task name, after
            // passing it through Util.removerAcentos.
            this.connectionHandler.getConnection().setClientInfo("ApplicationName", Util.removerAcentos(task.getName()));
            Bridge.getBridge().initCache();
            br.telnerio.commons.bridge.Bridge.setBridgeConnection((IBridgeConnectionScheduler) this.connectionHandler);
            log.debug("Criando conexão task {} do tenant {}", getTask().getName(), getTask().getTenant());
            log.debug("Iniciando -> thread: {}, conexão: {}", Thread.currentThread().getName(), this.connectionHandler.getConnection().toString());
            // A transaction is opened only when the subclass asks for one, and the commit below
            // checks the same flag.
            if (requiresTransaction()) {
                this.connectionHandler.beginTransaction();
            }

            // Backup and restore jobs skip session preparation.
            if (!task.getTipoJob().in(new AbstractEnum[]{TipoJob.BACKUP, TipoJob.RESTORE_BACKUP})) {
                prepareSession();
            }

            // An exception from beginCallback, execute, endCallback or notificar(true) jumps to
            // the failure path. So a job can reach notificar(false) after its end callback already
            // ran.
            if (isAtivo()) {
                beginCallback.accept(task);
                execute();
                endCallback.accept(task);
                notificar(true);
            } else invisibleCallback.accept(task);
            if (this.connectionHandler.isConnected() && !this.connectionHandler.isAutoCommit() && requiresTransaction()) {
                this.connectionHandler.commit();
            }
        } catch (Exception ex) {
            // The rollback does not check requiresTransaction: any connected non-auto-commit
            // connection is rolled back.
            if (this.connectionHandler != null && this.connectionHandler.isConnected() && !this.connectionHandler.isAutoCommit()) {
                this.connectionHandler.rollback();
            }

            onFailure(ex);

            // The exception, its message and its stack trace are stored on the task before
            // failureCallback runs, so the callback can read them.
            task.setExcecao(ex);
            task.setErrorMessage(ex.getMessage());
            task.setPrintStack(Util.getStackTrace(ex));

            // Failures in the failure callback and in notificar are only logged. Neither one stops
            // the other or the cleanup in finally.
            try {
                failureCallback.accept(task);
            } catch (Exception e) {
                log.error("Falhou a gravar o erro na tarefa {} " + Util.getStackTrace(e) + "Erro original: " + Util.getStackTrace(ex), getTask().getName());
            }

            try {
                notificar(false);
            } catch (Exception e) {
                log.error("Falhou ao notificar erro da tarefa {}: {}", getTask().getName(), Util.getStackTrace(e));
            }
        } finally {
            // Cleanup runs on every outcome. The connection is released if still connected, and a
            // failed release is only logged, so done is still set and remove is still called on
            // Bridge and ContextoHolder.
            if (this.connectionHandler != null && this.connectionHandler.isConnected()) {
                try {
                    log.debug("Fechando -> thread: {}, conexão: {}", Thread.currentThread().getName(), this.connectionHandler.getConnection().toString());
                    this.connectionHandler.releaseConnection();
                    log.debug("Fechando a conexão task {} do tenant {}", getTask().getName(), getTask().getTenant());
                } catch (Exception e) {
                    log.error("Falhou ao fechar a conexão do schedule  " + task.getName() + " do tenant {} : " +
                            e.getMessage(), task.getTenant());
                }
            }
            done = true;
            Bridge.getBridge().remove();
            ContextoHolder.remove();
        }
    }

    public Consumer<Task> getBeginCallback() {
        return beginCallback;
    }

    public Consumer<Task> getEndCallback() {
        return endCallback;
    }

    public Consumer<Task> getFailureCallback() {
        return failureCallback;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

}
