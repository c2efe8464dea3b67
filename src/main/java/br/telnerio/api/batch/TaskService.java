/*
 * Persistence for batch tasks in the task table, built on AbstractRegraNegocio behind ITask.
 * Definitions, which CreateTask.create marks with tipo CRON, are found through the DEFINICAO
 * prefix. Executions have no tipo and are the rows purged by age. Status lists are ordered by t0
 * then id, and tenant filters use IS NOT DISTINCT FROM so null tenants compare as equal.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Service;

/**
 * As tarefas na tabela task. As definições dos jobs recorrentes têm tipo; as execuções, não. Um
 * tenant nulo nas listas quer dizer todos; na verificação por tipo, o tenant nulo.
 */
@Service
public class TaskService extends AbstractRegraNegocio<Task> implements ITask {

    /**
     * Ends in AND so that a condition can be appended directly.
     */
    private static final String DEFINICAO = "tipo IS NOT NULL AND ";

    public TaskService() {
        super(Task.class);
    }

    @Override
    public Task saveTask(Task task) {
        inserir(task);
        return task;
    }

    @Override
    public void update(Task task) {
        alterar(task);
    }

    @Override
    public void deleteOldTasks(int days) {
        // Only executions are deleted; with days 30, the rows whose t0 is more than 30 days before
        // now are removed.
        try (Sql sql = new Sql("DELETE FROM task WHERE tipo IS NULL AND t0 < ?", DataHoraFactory.getDataHora().minusDays(days))) {
            sql.executaUpdate();
        }
    }

    @Override
    public void inactiveAllRecurringJobsBlocked() {
        for (Task task : getRecurringTasksScheduled()) {
            task.setTaskStatus(TaskStatus.DELETED);
            alterar(task);
        }
    }

    @Override
    public List<Task> getRecurringTasksBlocked(String className) {
        return buscarListaWhere(DEFINICAO + "classname = ?", className);
    }

    @Override
    public List<Task> getRecurringTasksScheduled() {
        return buscarListaWhere(DEFINICAO + "taskstatus = ?", TaskStatus.SCHEDULED.name());
    }

    @Override
    public Task getTask(UUID uuid) {
        return buscarPor("uuid", uuid.toString());
    }

    @Override
    public Task findById(Long id) {
        return buscarPorId(id);
    }

    @Override
    public List<Task> getTasksToProcessBlocked(TaskStatus taskStatus, int limit, String tenant) {
        // The limit is applied in memory after the full ordered query, so the result holds the
        // first limit rows by t0.
        return getTasks(tenant, taskStatus).stream().limit(limit).toList();
    }

    /**
     * Em ordem de entrada na fila.
     */
    @Override
    public List<Task> getTasks(String tenant, TaskStatus... status) {
        List<Object> valores = new ArrayList<>();
        valores.add(tenant);
        for (TaskStatus item : status) {
            valores.add(item.name());
        }
        // There is one placeholder per status, so for two statuses the clause reads IN (?, ?).
        // With a null tenant, COALESCE yields the row's own tenant, which IS NOT DISTINCT FROM
        // treats as a match even when null. An empty status array makes repeat(-1) throw
        // IllegalArgumentException.
        return buscarListaWhere("tenant IS NOT DISTINCT FROM COALESCE(?, tenant) AND taskstatus IN (" + "?, ".repeat(status.length - 1) + "?) ORDER BY t0, id", valores.toArray());
    }

    /**
     * Os schemas tenant_nome, sem o prefixo.
     */
    @Override
    public List<String> getTenants() {
        List<String> tenants = new ArrayList<>();
        // The backslash escapes the underscore in LIKE, and SUBSTRING from position 8 drops the
        // 7-character prefix, so tenant_loja becomes loja.
        try (Sql sql = new Sql("SELECT SUBSTRING(schema_name, 8) AS nome FROM information_schema.schemata WHERE schema_name LIKE 'tenant\\_%' ORDER BY 1")) {
            sql.executaQuery();
            while (sql.next()) {
                tenants.add(sql.getString("nome"));
            }
        }
        return tenants;
    }

    /**
     * Sem chamador, e a tabela não tem a empresa.
     */
    @Override
    public Task findByTenantAndIdFilial(String tenant, String cpfCnpjEmpresa) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean verificaSeExistePorTipoTenant(TipoJob tipoJob, String tenant, boolean considerarFila) {
        // With considerarFila the check covers PROCESSING and ENQUEUED; without it, both
        // placeholders are PROCESSING.
        TaskStatus fila = considerarFila ? TaskStatus.ENQUEUED : TaskStatus.PROCESSING;
        return !buscarListaWhere("tipojob = ? AND tenant IS NOT DISTINCT FROM ? AND taskstatus IN (?, ?)", tipoJob.name(), tenant, TaskStatus.PROCESSING.name(), fila.name()).isEmpty();
    }
}
