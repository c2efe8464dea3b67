package br.telnerio.api.batch;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.batch.JobMetadata;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.time.Instant;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Configura as threads e chama o gerenciador para processar os jobs, através da avaliação das expressões cron e
 * se há espaço no pool de threads
 *
 */
public class AbstractTaskProcessor {

    public ThreadPoolExecutor threadPoolExecutor;

    public Instant startUp;

    public int threads;

    protected double cpuMaxLimit;

    private final AbstractTaskManager taskManager;

    private final ITask taskService;

    private int ptrMedia = 0;

    private final double[] cpuUsage = new double[5];

    private Map<UUID, AbstractJob> futureMap;

    /**
     * Controle lógico do batch PAUSADO: tasks em processamento continuam,
     * apenas a fila ENQUEUED e as recorrentes deixam de rodar.
     * Estado em memória — false no boot.
     */
    private boolean paused = false;

    /**
     * Evita repetir o log de CPU elevada em {@link #pop()} a cada tick. Loga apenas na borda.
     */
    private boolean cpuElevadaLogada = false;

    private final Logger log = LoggerFactory.getLogger(getClass());

    public AbstractTaskProcessor(AbstractTaskManager taskManager, ITask taskService) {
        this.taskManager = taskManager;
        this.taskService = taskService;
    }

    /**
     * Configura as threads e a quantidade de tarefas que podem ser mantidas em memória para processamento
     */
    protected void postConstruct() {
        this.paused = false;
        this.startUp = Instant.now();
        // threads has to be set before this runs, because the pool size is fixed here.
        this.threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(this.threads);
        this.futureMap = new ConcurrentHashMap<>();
    }

    /**
     * Instancia o job da tarefa e o submete ao pool de threads; se a instanciação falhar,
     * a tarefa é marcada como falha.
     *
     * @param task
     */
    private void execute(Task task) {
        try {
            Consumer<Task> beginCallback = this.taskManager::begin;
            Consumer<Task> endCallback = this.taskManager::end;
            Consumer<Task> failCallback = this.taskManager::fail;
            Consumer<Task> invisibleCallback = this.taskManager::invisible;
            /** Instancio o job */
            Class<? extends AbstractJob> job = Class.forName(task.getClassName()).asSubclass(AbstractJob.class);
            AbstractJob runnable;
            /** Jobs recorrentes definidos no código são instanciados pelo construtor padrão */
            if (this.taskManager.isCached(task.getClassName())) {
                runnable = job.getDeclaredConstructor().newInstance();
            } else {
                /** Demais jobs recebem parâmetros e metadados no construtor */
                JobMetadata metadata = JobMetadata.from(task.getMetadata());
                runnable = job.getDeclaredConstructor(String.class, JobMetadata.class).newInstance(task.getParameters(), metadata);
            }
            runnable.prepare(task, beginCallback, endCallback, failCallback, invisibleCallback);
            log.debug("Enfileirando task {},{}", task.getName(), task.getUuid());
            /** Adicionar a task na lista de execução */
            this.threadPoolExecutor.submit(() -> {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    /** Rede de segurança: captura inclusive Error (OOM, StackOverflow) para que
                     * a falha seja logada. */
                    this.log.error("Erro não tratado na execução da task {} ({})", task.getName(), task.getUuid(), t);
                }
            });
            // The entry is added after submit, so the job can already be running while the key is
            // still missing.
            this.futureMap.put(Util.string2UUID(task.getUuid()), runnable);
        } catch (Throwable ex) {
            task.setPrintStack(Util.getStackTrace(ex));
            if (ex instanceof ClassNotFoundException) {
                /** Classe da task não existe mais (renomeada/removida). Vai pro FAILED via
                 * taskManager.fail logo abaixo, com uma linha informativa de log sem stack. */
                this.log.warn("Classe da task não encontrada (provável rename/remoção): {} — task {} marcada como falha",
                        task.getClassName(), task.getUuid());
                task.setResumo("Classe não encontrada: " + task.getClassName());
            } else {
                this.log.error("Falhou ao instanciar a task {}", task.getClassName(), ex);
            }
            this.taskManager.fail(task);
        }
    }

    /**
     * Serve para interromper alguma task manualmente através do painel de controle, sempre que uma task for interrompida, devemos marcar ela como DELETED
     *
     * @param taskUuid Uuid da {@link AbstractJob}
     */
    public void interrupt(UUID taskUuid) throws UnicoMensagemUsuarioException {
        Task task = this.taskService.getTask(taskUuid);
        if (TaskStatus.SUCCEDED.equals(task.getTaskStatus())) {
            throw new UnicoMensagemUsuarioException("BATCH12", "A Tarefa não pode ser interrompida pois já esta finalizada com sucesso");
        }
        /** Esta tarefa pode estar tanto na fila como no Map */
        if (this.futureMap.containsKey(taskUuid)) {
            task.setResumo("Cancelado pelo painel de controle, retirando da fila de processamento");
            this.taskManager.delete(task);
            log.debug("Cancelado do futureMap, e cancelado tarefa");
        }
        if (task.getTaskStatus().equals(TaskStatus.ENQUEUED)) {
            task.setResumo("Cancelado pelo painel de controle, retirando da fila");
            this.taskManager.delete(task);
            log.debug("Cancelado tarefa da fila");
        }
    }

    /**
     * Responsável em avaliar quais e quantas tarefas colocar em execução, se houver espaço no pool de threads e processo for autorizado
     * pela regressão de carga
     */
    public void pop() {
        /** Batch pausado: não coloca recorrentes nem pega tasks da fila. Tasks em
         * processamento continuam rodando. */
        if (this.paused) {
            log.debug("[JOBS] pop PULADO: batch PAUSADO (enqueueRecurringJobs não roda)");
            return;
        }
        // Done jobs are removed first, so the PROCESSING check below only flags tasks that this
        // process is not running.
        this.removeTarefasDoMap();
        this.alterarStatusTarefasEmProcessamento();
        /** Regressão de carga */
        double uso = cpuUsage();
        // If every sample is zero the average is NaN, and NaN > limit is false, so the tick goes
        // ahead.
        if (uso > cpuMaxLimit) {
            if (!this.cpuElevadaLogada) {
                this.cpuElevadaLogada = true;
                log.warn("[JOBS] ticks PULADOS: CPU elevada (uso={} > limite={}) - enqueueRecurringJobs não roda até normalizar",
                        uso, this.cpuMaxLimit);
            }
            return; /** Estamos muito ocupados para iniciar novas tarefas recorrentes */
        }
        if (this.cpuElevadaLogada) {
            this.cpuElevadaLogada = false;
            log.info("[JOBS] CPU normalizada (uso={}) - ticks retomados", uso);
        }
        /** Se passar da regressão de carga, avaliar quais recorrentes coloca na fila */
        this.taskManager.enqueueRecurringJobs();
        // This count can be zero or less. Tasks are then limited by whatever getTasksToProcess
        // does with that value.
        int availableThreads = this.threads - this.threadPoolExecutor.getActiveCount();
        List<Task> tasks = this.taskManager.getTasksToProcess(availableThreads);
        logarTarefasExecutando();
        log.debug("Threads pool {}/{} | Tasks para processar {}", this.futureMap.size(), this.threads, tasks.size());
        tasks.forEach(task -> {
            // The queue is ignored here (false), since these tasks are themselves taken from the
            // queue.
            if (this.taskManager.isNotAliveForTypeAndTenant(task, task.getTenant(), false)) {
                execute(task);
            }
        });
    }

    /**
     * Remover da fila de execução todas as tarefas com Task done
     */
    private void removeTarefasDoMap() {
        Iterator<Map.Entry<UUID, AbstractJob>> iterator = this.futureMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, AbstractJob> entry = iterator.next();
            if (entry.getValue().isDone()) {
                log.debug("Removendo tarefa {}", entry.getKey());
                iterator.remove();
            }
        }
    }

    private void logarTarefasExecutando() {
        if (!this.futureMap.isEmpty()) {
            log.debug("Tarefas executando");
            for (UUID uuid : this.futureMap.keySet()) {
                log.debug("{}", uuid);
            }
        }
    }

    private void alterarStatusTarefasEmProcessamento() {
        List<Task> tasks = this.taskManager.getTasks(TaskStatus.PROCESSING);
        for (Task task : tasks) {
            // This also fails PROCESSING tasks that another process is running, because only this
            // process's map is checked.
            if (!this.futureMap.containsKey(Util.string2UUID(task.getUuid()))) { /** Houve alguma interrupção no processo anterior e a task não chegou a ser marcada como concluida */
                log.debug("Tarefa foi concluída mas o status não foi alterado {},{}", task.getName(), task.getUuid());
                task.setTaskStatus(TaskStatus.FAILED);
                task.setRetorno("A tarefa foi concluída mas o status não foi alterado.");
                this.taskService.update(task);
            }
        }
    }

    /**
     * Calcula a carga do processamento
     *
     * @return uso da cpu
     */
    public double cpuUsage() {
        double cpuUsageAtual = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getSystemCpuLoad();
        // This converts the 0..1 load to a percentage truncated to two decimals. For example,
        // 0.87654 becomes 87.65.
        cpuUsageAtual = Math.floor(cpuUsageAtual * 10000) / 100;
        /** Como as tarefas são iniciadas de tempos em tempos, se fizer verificações muito próximas podemos nunca permitir novas tarefas a serem iniciadas se por exemplo houver algum processamento JPA ou upload por parte do usuário */
        this.cpuUsage[ptrMedia++] = cpuUsageAtual;
        if (this.ptrMedia >= this.cpuUsage.length) {
            ptrMedia = 0;
        }
        return Arrays.stream(this.cpuUsage).filter(v -> v > 0).average().orElse(Double.NaN);
    }

    /**
     * Pausa/despausa a fila do batch. Pausado significa: tasks em processamento continuam
     * e a fila ENQUEUED + recorrentes deixam de disparar no pop().
     */
    public void pause(boolean paused) {
        if (this.paused != paused) {
            log.info("[JOBS] batch {}", paused ? "PAUSADO (tasks em processamento continuam; fila e recorrentes param)" : "RETOMADO");
        }
        this.paused = paused;
    }

    /**
     * Ao inativar uma task, nenhum processo deve começar em hipótese alguma
     *
     * @param taskUuid
     * @param paused
     */
    public void pauseSchedule(UUID taskUuid, boolean paused) {
        Task task = this.taskService.getTask(taskUuid);
        // Only SCHEDULED to PAUSE_SCHEDULE and back are allowed. Any other combination does
        // nothing.
        if (task.getTaskStatus().equals(TaskStatus.SCHEDULED) && paused) {
            this.taskManager.inactive(task);
        } else if (task.getTaskStatus().equals(TaskStatus.PAUSE_SCHEDULE) && !paused) {
            this.taskManager.reschedule(task);
        }
    }

    /**
     * Pausa ou retoma uma task que está na fila (ENQUEUED / PAUSED)
     *
     * @param taskUuid
     * @param paused
     */
    public void pauseTask(UUID taskUuid, boolean paused) {
        Task task = this.taskService.getTask(taskUuid);
        // Only ENQUEUED to PAUSED and back are allowed. Resuming resets T0.
        if (task.getTaskStatus().equals(TaskStatus.ENQUEUED) && paused) {
            this.taskManager.pauseTask(task);
        } else if (task.getTaskStatus().equals(TaskStatus.PAUSED) && !paused) {
            this.taskManager.startTask(task);
        }
    }
}
