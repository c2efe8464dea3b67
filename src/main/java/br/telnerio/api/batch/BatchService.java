package br.telnerio.api.batch;

import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Service;

@Service
public class BatchService {

    /**
     * Põe a tarefa na fila: uuid novo, ENQUEUED, T0 agora.
     */
    public void atualizaTask(Task task) {
        // Every enqueue gets a fresh uuid, so a requeued task is a new row identity.
        task.setUuid(UUID.randomUUID().toString());
        task.setTaskStatus(TaskStatus.ENQUEUED);
        task.setT0(DataHoraFactory.getDataHora());
    }

    /**
     * As execuções na fila, das mais antigas, até o limite.
     */
    public List<Task> getTasks(ITask taskService, int limit) {
        // A zero or negative limit returns an empty list without querying.
        return limit <= 0 ? List.of() : taskService.getTasksToProcessBlocked(TaskStatus.ENQUEUED, limit, null);
    }

    public List<Task> getTasks(ITask taskService, TaskStatus... status) {
        return taskService.getTasks(null, status);
    }
}
