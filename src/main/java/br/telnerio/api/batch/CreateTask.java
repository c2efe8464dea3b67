/*
 * Factory for the two kinds of row in the task table: a definition built from a RecurringJob, and
 * an execution copied from a definition.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.domain.pojo.batch.Task;

import java.util.UUID;

public final class CreateTask {

    private CreateTask() {
    }

    /**
     * A definição (tipo CRON) de um job recorrente.
     */
    public static Task create(RecurringJob job) {
        Task task = new Task();
        task.setUuid(UUID.randomUUID().toString());
        task.setClassName(job.getClass().getName());
        task.setName(job.getName());
        // A non-null tipo is what TaskService's DEFINICAO filter treats as a definition.
        task.setTipo("CRON");
        task.setCronExpression(job.getCronExpression());
        task.setCronConfiguradoTelaEspecifica(job.isCronConfiguradoTelaEspecifica());
        task.setQueue(job.getQueue());
        task.setTipoJob(job.getTipoJob());
        task.setTaskStatus(job.getStatusDefault());
        return task;
    }

    /**
     * Uma execução da definição, no tenant.
     */
    public static Task createFromRecurring(Task recorrente, String tenant) {
        // tipo, uuid, status and t0 are left unset. A null tipo marks this as an execution, and
        // BatchService.atualizaTask supplies uuid, ENQUEUED and t0.
        Task task = new Task();
        task.setClassName(recorrente.getClassName());
        task.setName(recorrente.getName());
        task.setTipoJob(recorrente.getTipoJob());
        task.setParameters(recorrente.getParameters());
        task.setMetadata(recorrente.getMetadata());
        task.setTenant(tenant);
        return task;
    }
}
