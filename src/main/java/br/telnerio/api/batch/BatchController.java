/*
 * REST endpoints under /batch that list task rows and drive TaskProcessor and TaskManager. Listing
 * and launching read through TaskService. Interrupting and the two per-task pauses are forwarded
 * by uuid to TaskProcessor, and the global pause toggles the whole processor.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.List;
import java.util.UUID;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * O painel de controle do batch.
 */
@RestController
@RequestMapping("/batch")
public class BatchController {

    private final TaskProcessor taskProcessor;
    private final TaskManager taskManager;
    private final TaskService taskService;

    /**
     * Constructor injection; all three collaborators are Spring beans in this package.
     */
    public BatchController(TaskProcessor taskProcessor, TaskManager taskManager, TaskService taskService) {
        this.taskProcessor = taskProcessor;
        this.taskManager = taskManager;
        this.taskService = taskService;
    }

    @GetMapping("/tasks")
    @DBAutoCommit
    public List<Task> tasks(@RequestParam TaskStatus[] status) {
        // A null tenant lists every tenant, ordered by t0 then id. At least one status is
        // required, since TaskService builds one placeholder per status.
        return taskService.getTasks(null, status);
    }

    /**
     * Põe na fila uma execução da definição.
     */
    @PostMapping("/tasks/{uuid}/launch")
    @DBAutoCommit
    public void launch(@PathVariable UUID uuid) {
        // Looks the row up by its uuid text and hands it to TaskManager.registrar.
        taskManager.registrar(taskService.getTask(uuid));
    }

    @PostMapping("/tasks/{uuid}/interrupt")
    @DBAutoCommit
    public void interrupt(@PathVariable UUID uuid) throws UnicoMensagemUsuarioException {
        taskProcessor.interrupt(uuid);
    }

    @PostMapping("/tasks/{uuid}/pause-task")
    @DBAutoCommit
    public void pauseTask(@PathVariable UUID uuid, @RequestParam boolean paused) {
        taskProcessor.pauseTask(uuid, paused);
    }

    @PostMapping("/tasks/{uuid}/pause-schedule")
    @DBAutoCommit
    public void pauseSchedule(@PathVariable UUID uuid, @RequestParam boolean paused) {
        taskProcessor.pauseSchedule(uuid, paused);
    }

    @PostMapping("/pause")
    public void pause(@RequestParam boolean paused) {
        taskProcessor.pause(paused);
    }
}
