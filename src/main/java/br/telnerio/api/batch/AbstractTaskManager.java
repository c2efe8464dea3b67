/*
 * Tracks recurring job definitions and moves concrete tasks through their status lifecycle,
 * persisting every change through the ITask service. schedule registers a RecurringJob: it records
 * the class in the in-memory cache and scope map, then saves or updates the stored definition. On
 * each tick, enqueueRecurringJobs reads the SCHEDULED definitions and decides whether each is due,
 * by elapsed interval (MANUAL), time of day (FIXO) or cron expression. Due definitions go to
 * registrar, which creates tasks per tenant through launch. The lifecycle methods set a status
 * and, for most of them, a timestamp, then call update.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.execoes.BatchException;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.StringUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.cron.CronExpression;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.EscopoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Esta classe controla a inserção de tarefas, ou seja, quando uma tarefa deve ser colocada em uma fila ou, agendar sua execução
 */
public abstract class AbstractTaskManager {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Chooses whether registrar fans out over the tenants from getTenants or launches one task
     * with a null tenant.
     */
    private final boolean multiTenant;

    private final ITask taskService;

    private final BatchService batchService;

    /**
     * Class names registered by schedule in this process. A second schedule for the same class
     * throws, and cron definitions fire only for classes present here.
     */
    private final Set<String> recurringJobs;

    /** Adiamentos de recorrente já logados, para não repetir o warn a cada tick. */
    private final Set<String> adiamentosLogados = new HashSet<>();

    /**
     * Scope per job class, filled only by schedule; classes not registered fall back to POR_TENANT
     * in getEscopo.
     */
    private final Map<String, EscopoJob> escoposPorClasse;

    public AbstractTaskManager(ITask taskService, boolean multiTenant, BatchService batchService) {
        this.taskService = taskService;
        this.multiTenant = multiTenant;
        this.batchService = batchService;
        this.recurringJobs = new HashSet<>();
        this.escoposPorClasse = new HashMap<>();
    }

    /** Escopo do job pela classe (default {@link EscopoJob#POR_TENANT} se não registrada). */
    public EscopoJob getEscopo(String className) {
        return escoposPorClasse.getOrDefault(className, EscopoJob.POR_TENANT);
    }

    private boolean isGlobal(Task task) {
        return getEscopo(task.getClassName()) == EscopoJob.GLOBAL;
    }

    /**
     * batchService adjusts the task before saveTask stores it as a new row; every task created
     * from a recurring definition passes through here.
     */
    public void launch(Task task) {
        batchService.atualizaTask(task);
        taskService.saveTask(task);
    }

    public void begin(Task task) {
        task.setTaskStatus(TaskStatus.PROCESSING);
        // T1 marks the start of processing; end, fail, invisible and delete record the finish time
        // in T2.
        task.setT1(LocalDateTime.now());
        taskService.update(task);
    }

    public void end(Task task) {
        task.setTaskStatus(TaskStatus.SUCCEDED);
        task.setT2(LocalDateTime.now());
        taskService.update(task);
    }

    public void delete(Task task) {
        task.setTaskStatus(TaskStatus.DELETED);
        task.setT2(DataHoraFactory.getDataHora());
        taskService.update(task);
    }

    public void pauseTask(Task task) {
        task.setTaskStatus(TaskStatus.PAUSED);
        taskService.update(task);
    }

    public void startTask(Task task) {
        task.setTaskStatus(TaskStatus.ENQUEUED);
        // Resuming from PAUSED resets T0 to the moment the task re-entered the queue.
        task.setT0(DataHoraFactory.getDataHora());
        taskService.update(task);
    }

    public void inactive(Task task) {
        task.setTaskStatus(TaskStatus.PAUSE_SCHEDULE);
        taskService.update(task);
    }

    public void reschedule(Task task) {
        task.setTaskStatus(TaskStatus.SCHEDULED);
        // Resetting T0 means the MANUAL interval and the FIXO and cron next-launch calculations
        // count from the reschedule, not from before the pause.
        task.setT0(DataHoraFactory.getDataHora());
        taskService.update(task);
    }

    public void fail(Task task) {
        task.setTaskStatus(TaskStatus.FAILED);
        task.setT2(LocalDateTime.now());
        taskService.update(task);
    }

    public void invisible(Task task) {
        task.setTaskStatus(TaskStatus.INVISIBLE);
        task.setT2(LocalDateTime.now());
        taskService.update(task);
    }

    private long getDuration(Task task, LocalDateTime now) {
        // The last character of the cron string picks the unit: 'm' gives whole elapsed minutes
        // since T0, anything else gives whole hours. For example, "30m" with T0 45 minutes ago
        // returns 45.
        char intervalo = task.getCronExpression().charAt(task.getCronExpression().length() - 1);
        Duration duration = Duration.between(task.getT0(), now);
        if (intervalo == 'm') {
            return duration.toMinutes();
        } else {
            return duration.toHours();
        }
    }

    /**
     * Verifica os Tasks que estão com o status SCHEDULED e os coloca na fila para execução
     */
    public void enqueueRecurringJobs() {
        List<Task> scheduled = taskService.getRecurringTasksScheduled();
        log.debug("[JOBS] tick: {} definicoes SCHEDULED para avaliar", scheduled.size());
        scheduled.forEach(task -> {
            try {
                LocalDateTime now = DataHoraFactory.ofInstant(Instant.now());
                if ("MANUAL".equalsIgnoreCase(task.getTipo())) {
                    // The numeric part of the cron string is the interval, compared in the unit
                    // chosen by getDuration. A string with no digits makes parseInt throw, and the
                    // catch below handles it.
                    int intervalo = Integer.parseInt(Util.apenasNumeros(task.getCronExpression()));
                    long duracao = getDuration(task, now);
                    boolean alive = isAlive(task);
                    // Fires only when the interval has elapsed and no ENQUEUED or PROCESSING task
                    // of the same class exists. Otherwise registrarAdiamento logs the deferral
                    // once.
                    boolean dispara = duracao >= intervalo && !alive;

                    log.debug("[JOBS] {} MANUAL cron={} duracao={} intervalo={} isAlive={} -> dispara={}",
                            task.getClassName(), task.getCronExpression(), duracao, intervalo, alive, dispara);
                    registrarAdiamento(task.getClassName(), duracao >= intervalo, alive);
                    if (dispara) {
                        registrar(task);
                        // T0 moves to this firing, so the next interval is measured from now.
                        task.setT0(now);
                        taskService.update(task);
                    }
                } else if ("FIXO".equalsIgnoreCase(task.getTipo())){
                    // For FIXO the cron string is "HH:mm". The next launch is that time on T0's
                    // date, pushed one day if it falls before T0. For example, T0 at 10:00 on day
                    // D with "02:30" gives D+1 02:30. This branch checks neither isAlive nor
                    // isCached.
                    String[] hora = task.getCronExpression().split(":");
                    LocalTime horaTask = LocalTime.of(Integer.parseInt(hora[0]), Integer.parseInt(hora[1]));
                    LocalDateTime nextLaunch = LocalDateTime.of(task.getT0().toLocalDate(), horaTask);
                    if (nextLaunch.isBefore(task.getT0())) {
                        nextLaunch = nextLaunch.plusDays(1);
                    }
                    boolean dispara = now.isAfter(nextLaunch);
                    log.debug("[JOBS] {} FIXO cron={} proxima={} now={} -> dispara={}",
                            task.getClassName(), task.getCronExpression(), nextLaunch, now, dispara);
                    if (dispara) {
                        registrar(task);
                        task.setT0(now);
                        taskService.update(task);
                    }
                } else {
                    // Any other type is a cron expression. The next occurrence after T0 is
                    // computed treating T0 as UTC. It fires only when that time has passed, no
                    // same-class task is alive, and the class was scheduled in this process.
                    CronExpression cronExpression = CronExpression.create(task.getCronExpression());
                    LocalDateTime lastLaunch = task.getT0();
                    LocalDateTime nextLaunch = DataHoraFactory.ofInstantUTC(cronExpression.next(lastLaunch.toInstant(ZoneOffset.UTC), ZoneOffset.UTC));
                    boolean alive = isAlive(task);
                    boolean cached = isCached(task.getClassName());
                    boolean dispara = now.isAfter(nextLaunch) && !alive && cached;
                    log.debug("[JOBS] {} CRON cron={} proxima={} now={} isAlive={} isCached={} -> dispara={}",
                            task.getClassName(), task.getCronExpression(), nextLaunch, now, alive, cached, dispara);
                    registrarAdiamento(task.getClassName(), now.isAfter(nextLaunch), alive);
                    if (dispara) {
                        registrar(task);
                        task.setT0(now);
                        taskService.update(task);
                    }
                }
            } catch (Exception e) {
                // A failure on one definition is logged and the loop goes on, so a malformed
                // definition does not block the others.
                log.error("[JOBS] ERRO ao avaliar recorrente {} (tipo={}, cron={}): {}",
                        task.getClassName(), task.getTipo(), task.getCronExpression(), e.getMessage(), e);
            }
        });
    }

    /** Loga (uma vez) o adiamento por estar vivo; limpa o registro quando deixa de estar adiado. */
    private void registrarAdiamento(String className, boolean vencido, boolean alive) {
        // Set.add returns false when the class is already present, so the warning is written once
        // per deferral. Any tick that is not both due and alive clears the entry, which lets the
        // next deferral log again.
        if (vencido && alive) {
            if (adiamentosLogados.add(className)) {
                log.warn("[JOBS] {} adiado: horário vencido mas há execuções em andamento/na fila (isAlive) - dispara quando terminarem", className);
            }
        } else {
            adiamentosLogados.remove(className);
        }
    }

    public void registrar(Task task) {
        if (multiTenant) {
            // A null result means every tenant from getTenants is eligible.
            List<String> tenantsParaexecutar = tenantsParaExecutar(task);
            List<String> tenants = taskService.getTenants();
            log.info("[JOBS] registrar {} multiTenant tenantsConfigurados={} paraExecutar={} getTenants={} global={}",
                    task.getClassName(), task.getTenantsConfigurados(), tenantsParaexecutar, tenants.size(), isGlobal(task));
            List<String> tenantsLancados = new ArrayList<>();
            List<String> puladosPorUnicidade = new ArrayList<>();
            // Iteration follows getTenants. A configured tenant missing from that list is never
            // launched.
            for (String tenant : tenants) {
                if (tenantsParaexecutar != null && !tenantsParaexecutar.contains(tenant)) {
                    continue;
                }
                // For ECOMMERCE and FATURAR_CONTRATO, a tenant that already has a task of that
                // type, queue included, is skipped until the next firing. Other types always pass.
                if (isNotAliveForTypeAndTenant(task, tenant, true)) {
                    launch(CreateTask.createFromRecurring(task, tenant));
                    tenantsLancados.add(tenant);
                    // GLOBAL: lança para um único tenant por disparo. POR_TENANT mantém o fan-out.
                    if (isGlobal(task)) {
                        break;
                    }
                } else {
                    puladosPorUnicidade.add(tenant);
                }
            }
            if (!tenantsLancados.isEmpty()) {
                log.info("[JOBS] registrar {} LANCADOS ({}): {}", task.getClassName(), tenantsLancados.size(), tenantsLancados);
            }
            if (!puladosPorUnicidade.isEmpty()) {
                log.info("[JOBS] registrar {} pulados por unicidade (tipo={}): {} - já há task do tipo para o tenant na fila/em execução; entram no próximo disparo",
                        task.getClassName(), task.getTipoJob(), puladosPorUnicidade);
            }
            // Covers both an empty tenant filter match and every tenant being skipped for
            // uniqueness.
            if (tenantsLancados.isEmpty()) {
                log.warn("[JOBS] registrar {} NAO LANCOU nenhum tenant (paraExecutar={}, getTenants={}) - job nao vai executar",
                        task.getClassName(), tenantsParaexecutar, tenants.size());
            }
        } else {
            log.info("[JOBS] registrar {} monoTenant -> launch", task.getClassName());
            // Single-tenant mode creates exactly one task, with a null tenant.
            launch(CreateTask.createFromRecurring(task, null));
        }
    }

    private boolean isAlive(Task task) {
        // Matches only by class name across all ENQUEUED and PROCESSING tasks returned by
        // batchService, whatever their tenant.
        return getTasks(TaskStatus.ENQUEUED).stream()
                .anyMatch(t -> t.getClassName().equals(task.getClassName()))
                || getTasks(TaskStatus.PROCESSING).stream()
                .anyMatch(t -> t.getClassName().equals(task.getClassName()));
    }

    /**
     * Validação para que um tenant tenha sempre só um determinado tipo de JOB na fila para
     * {@link TipoJob#ECOMMERCE} e {@link TipoJob#FATURAR_CONTRATO}.
     */
    public boolean isNotAliveForTypeAndTenant(Task task, String tenant, boolean considerarFila) {
        // Types without the uniqueness rule are never blocked.
        if (!exigeUnicidadePorTipoTenant(task.getTipoJob())) {
            return true;
        }
        return !verificaSeExistePorTipoTenant(task.getTipoJob(), tenant, considerarFila);
    }

    public List<Task> getTasksToProcess(int limit) {
        // The limit is the number of free pool threads computed by the caller.
        return batchService.getTasks(taskService, limit);
    }

    public List<Task> getTasks(TaskStatus... status) {
        return batchService.getTasks(taskService, status);
    }

    public void inactiveAllRecurringJobs() {
        taskService.inactiveAllRecurringJobsBlocked();
    }

    public void schedule(RecurringJob job) {
        String className = job.getClass().getName();
        // Registering the same class twice in this process throws before the database is touched.
        if (isCached(className)) {
            throw new BatchException("Mais de um job SCHEDULED encontrado para a classe " + className);
        }
        List<Task> tasks = taskService.getRecurringTasksBlocked(className);
        Task task;
        if (tasks.isEmpty()) {
            task = CreateTask.create(job);
        } else {
            // More than one stored definition for the class is rejected rather than picking one.
            if (tasks.size() > 1) {
                throw new BatchException("Mais de um registro SCHEDULED encontrado para a classe " + className);
            }
            task = tasks.get(0);
            // A definition paused with PAUSE_SCHEDULE keeps that status. Any other stored status
            // is replaced by the job's default.
            if (!task.getTaskStatus().equals(TaskStatus.PAUSE_SCHEDULE)) {
                task.setTaskStatus(job.getStatusDefault());
            }
            task.setName(job.getName());
            task.setQueue(job.getQueue());
            // Configurada na tela específica: usa a expressão informada pelo job.
            if (job.isCronConfiguradoTelaEspecifica()) {
                // When the job does not declare a screen-configured cron, the stored expression is
                // kept.
                task.setCronExpression(job.getCronExpression());
            }
            task.setCronConfiguradoTelaEspecifica(job.isCronConfiguradoTelaEspecifica());
            // Propaga o tipo declarado no job para a recorrente gravada no bd.
            task.setTipoJob(job.getTipoJob());
        }
        // T0 is reset on every schedule, so the first due time counts from registration.
        task.setT0(DataHoraFactory.ofInstant(Instant.now()));
        recurringJobs.add(className);
        escoposPorClasse.put(className, job.getEscopo());
        // An id that is null or zero means a new definition, so it is inserted instead of updated.
        if (!Util.longNullOuZero(task.getId())) {
            taskService.update(task);
        } else {
            taskService.saveTask(task);
        }
        log.info("Recurring job {} was scheduled", className);

    }

    public boolean isCached(String className) {
        return recurringJobs.contains(className);
    }

    public boolean verificaSeExistePorTipoTenant(TipoJob tipo, String tenant, boolean considerarFila) {
        return taskService.verificaSeExistePorTipoTenant(tipo, tenant, considerarFila);
    }

    public boolean exigeUnicidadePorTipoTenant(TipoJob tipo) {
        // Only these two types require at most one task per tenant.
        return tipo.in(TipoJob.ECOMMERCE, TipoJob.FATURAR_CONTRATO);
    }

    private List<String> tenantsParaExecutar(Task task) {
        if (StringUtil.nullOrEmpty(task.getTenantsConfigurados())) {
            /**
             * Sem tenants configurados: retorna null, o que faz o job ser criado para todos os tenants.
             */
            return null;
        }
        List<String> executar = new ArrayList<>();
        /**
         *
         * [
         *   "nomeTenant"
         *   ou
         *   {
         *      "nomeTenant": true/false
         *   }
         * ]
         *
         */
        try {
            // Accepted items are plain strings or objects of name to boolean. For example, ["a",
            // {"tenant_b": true, "c": false}] yields [a, b]. The "tenant_" prefix is stripped,
            // values that are not true are skipped, and other item types are ignored.
            JSONArray jsonArray = new JSONArray(task.getTenantsConfigurados());
            for (int i = 0; i < jsonArray.length(); i++) {
                Object item = jsonArray.get(i);
                if (item instanceof String) {
                    executar.add((String) item);
                } else if (item instanceof JSONObject) {
                    JSONObject tenants = (JSONObject) item;
                    Iterator<String> keys = tenants.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (tenants.optBoolean(key, false)) {
                            executar.add(key.replaceFirst("^tenant_", ""));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON returns null, which runs the job for every tenant, the same as an
            // empty configuration.
            log.error("Ocorreu um erro ao gerar o jsonArray", e);
            return null;
        }
        // An empty list becomes null too, so a configuration with only false entries still runs
        // for all tenants.
        return executar.isEmpty() ? null : executar;
    }
}
