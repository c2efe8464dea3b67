/*
 * Spring component that binds AbstractTaskProcessor to this application. It takes the thread count
 * and CPU limit from configuration and runs the parent's postConstruct. It schedules
 * WebHookNotificacaoJob once the application is ready and calls pop on each timed tick.
 */
package br.telnerio.api.batch;

import br.telnerio.api.b2c.payment.WebHookNotificacaoJob;
import br.telnerio.api.b2c.payment.service.MercadoPagoService;
import br.telnerio.api.b2c.payment.service.PagSeguroService;
import br.telnerio.core.aop.DBAutoCommit;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Agenda os jobs recorrentes quando o serviço fica pronto e, a cada batch.tick-ms, processa a fila.
 */
@Component
@EnableScheduling
public class TaskProcessor extends AbstractTaskProcessor {

    private final TaskManager taskManager;
    private final MercadoPagoService mercadoPagoService;
    private final PagSeguroService pagSeguroService;

    /**
     * Defaults apply when the properties are absent: 2 threads and a cpu-max-limit of 90.
     */
    public TaskProcessor(TaskManager taskManager, TaskService taskService, @Value("${batch.threads:2}") int threads,
            @Value("${batch.cpu-max-limit:90}") double cpuMaxLimit, MercadoPagoService mercadoPagoService, PagSeguroService pagSeguroService) {
        super(taskManager, taskService);
        this.taskManager = taskManager;
        this.threads = threads;
        this.cpuMaxLimit = cpuMaxLimit;
        this.mercadoPagoService = mercadoPagoService;
        this.pagSeguroService = pagSeguroService;
    }

    @PostConstruct
    public void iniciar() {
        postConstruct();
    }

    @EventListener(ApplicationReadyEvent.class)
    @DBAutoCommit
    public void agendar() {
        // Must run before schedule, because the job reads the services from static fields.
        WebHookNotificacaoJob.setServicos(mercadoPagoService, pagSeguroService);
        taskManager.inactiveAllRecurringJobs();
        taskManager.schedule(new WebHookNotificacaoJob());
    }

    /**
     * fixedDelay counts from the end of the previous tick, so pops from this method never overlap.
     * The first tick also waits the same delay, 10000 ms by default.
     */
    @Scheduled(fixedDelayString = "${batch.tick-ms:10000}", initialDelayString = "${batch.tick-ms:10000}")
    @DBAutoCommit
    public void tick() {
        pop();
    }
}
