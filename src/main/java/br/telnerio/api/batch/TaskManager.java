/*
 * Spring bean that configures AbstractTaskManager with TaskService, BatchService and the
 * batch.multi-tenant flag, which is false unless set.
 */
package br.telnerio.api.batch;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TaskManager extends AbstractTaskManager {

    public TaskManager(TaskService taskService, @Value("${batch.multi-tenant:false}") boolean multiTenant, BatchService batchService) {
        super(taskService, multiTenant, batchService);
    }
}
