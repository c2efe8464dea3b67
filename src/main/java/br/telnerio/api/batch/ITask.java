/*
 * Persistence contract used by the batch manager and processor. It saves and updates task rows,
 * queries recurring definitions and tasks by status or tenant, lists tenants, and checks whether a
 * task of a given type already exists for a tenant.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.util.List;
import java.util.UUID;

public interface ITask {

    Task saveTask(Task task);

    void update(Task task);

    void deleteOldTasks(int days);

    void inactiveAllRecurringJobsBlocked();

    List<Task> getRecurringTasksBlocked(String className);

    List<Task> getRecurringTasksScheduled();

    Task getTask(UUID uuid);

    Task findById(Long id);

    List<Task> getTasksToProcessBlocked(TaskStatus taskStatus, int limit, String tenant);

    List<Task> getTasks(String tenant, TaskStatus... status);

    List<String> getTenants();

    Task findByTenantAndIdFilial(String tenant, String cpfCnpjEmpresa);

    boolean verificaSeExistePorTipoTenant(TipoJob tipoJob, String tenant, boolean considerarFila);

}
