/*
 * Drives the batch task engine through its REST endpoints and by calling TaskProcessor.tick
 * directly, reading and rewriting the task table through JdbcTemplate. Rows with a tipo are job
 * definitions, CRON, MANUAL or FIXO, and rows with tipo NULL are their executions. limpar keeps
 * only the WebHookNotificacaoJob definition, resets it and activates the UNIPLUS_SHOP module.
 * Tests then move t0 into the past to make a definition due, call tick, which also waits for the
 * processor's pool to drain, and check execution statuses in id order.
 */
package br.telnerio.api.batch;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.b2c.payment.WebHookNotificacaoJob;
import br.telnerio.commons.core.execoes.BatchException;
import br.telnerio.commons.core.sql.ConnectionSql;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public class BatchControllerTest {

    /**
     * Class name of the one definition limpar keeps.
     */
    private static final String JOB = WebHookNotificacaoJob.class.getName();

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TaskProcessor processor;

    @Autowired
    private TaskService taskService;

    @Autowired
    private BatchService batchService;

    // the definition's cron stays out of the way (next firing after T0) unless a test moves T0
    @BeforeEach
    void limpar() {
        // Removes every execution and every definition of any other class, leaving only this job's
        // definition rows.
        jdbc.update("DELETE FROM task WHERE tipo IS NULL OR classname <> ?", JOB);
        jdbc.update("UPDATE task SET taskstatus = 'SCHEDULED', t0 = '2999-01-01'");
        jdbc.update("DELETE FROM configuradormodulo");
        // Reactivates the module the job needs; recorrenciaAgendamentoEFalhas deletes it again to
        // get INVISIBLE runs.
        jdbc.update("INSERT INTO configuradormodulo (modulo, ativo) VALUES ('UNIPLUS_SHOP', TRUE)");
    }

    // the scheduled tick, then the wait for the pool
    public static void tick(TaskProcessor processor) throws InterruptedException {
        processor.tick();
        // The autowired bean may be a Spring proxy, so AopTestUtils unwraps it to reach its
        // threadPoolExecutor field.
        ThreadPoolExecutor pool = AopTestUtils.<TaskProcessor>getTargetObject(processor).threadPoolExecutor;
        // Polls every 20 ms until completed tasks catch up with submitted ones; a job that never
        // finishes keeps this loop running.
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(20);
        }
    }

    private ResultActions post(String uuid, String acao) throws Exception {
        // A null uuid targets a global endpoint such as /batch/pause, while a uuid gives
        // /batch/tasks/{uuid}/{acao}; acao may carry a query string.
        return mvc.perform(MockMvcRequestBuilders.post("/batch/" + (uuid == null ? "" : "tasks/" + uuid + "/") + acao));
    }

    private String uuid(String where) {
        // The where text is pasted into the SQL and the highest id wins, so this returns the
        // newest matching row; queryForObject throws when no row matches.
        return jdbc.queryForObject("SELECT uuid FROM task WHERE " + where + " ORDER BY id DESC LIMIT 1", String.class);
    }

    private List<String> execucoes() {
        // Statuses of all executions, oldest first, compared by the assertions as ordered lists.
        return jdbc.queryForList("SELECT taskstatus FROM task WHERE tipo IS NULL ORDER BY id", String.class);
    }

    @Test
    void painel() throws Exception {
        mvc.perform(get("/batch/tasks?status=SCHEDULED")).andExpect(jsonPath("$[*].className").value(contains(JOB)));
        String definicao = uuid("tipo = 'CRON'");
        // The global pause is set first, so the launched execution is created by the tick but not
        // run.
        post(null, "pause?paused=true");
        post(definicao, "launch");
        tick(processor);
        String execucao = uuid("tipo IS NULL");
        post(execucao, "pause-task?paused=true");
        assertEquals(List.of("PAUSED"), execucoes());
        // Unpausing the task and ticking moves it only to ENQUEUED, since the global pause still
        // holds.
        post(execucao, "pause-task?paused=false");
        tick(processor);
        assertEquals(List.of("ENQUEUED"), execucoes());
        post(null, "pause?paused=false");
        // With the global pause lifted, the next tick runs the execution to SUCCEDED with both t1
        // and t2 filled.
        tick(processor);
        mvc.perform(get("/batch/tasks?status=SUCCEDED")).andExpect(jsonPath("$[0].t1").isNotEmpty()).andExpect(jsonPath("$[0].t2").isNotEmpty());
        // Interrupting an execution that has already finished is refused with 422 and code
        // BATCH12.
        post(execucao, "interrupt").andExpect(status().isUnprocessableEntity()).andExpect(content().string(startsWith("BATCH12 - ")));
        // A second launch is interrupted and the definition's schedule paused; moving t0 into the
        // past then makes the cron due, yet the tick adds no execution, leaving the first run
        // SUCCEDED and the interrupted one DELETED.
        post(definicao, "launch");
        post(uuid("tipo IS NULL"), "interrupt");
        post(definicao, "pause-schedule?paused=true");
        jdbc.update("UPDATE task SET t0 = '2000-01-01' WHERE tipo = 'CRON'");
        tick(processor);
        assertEquals(List.of("SUCCEDED", "DELETED"), execucoes());
        // Resuming the schedule puts the definition back to SCHEDULED.
        post(definicao, "pause-schedule?paused=false");
        assertEquals("SCHEDULED", jdbc.queryForObject("SELECT taskstatus FROM task WHERE tipo = 'CRON'", String.class));
    }

    private void definicao(String classe, String tipo, String expressao, LocalDateTime t0) {
        // Inserts a SCHEDULED definition with a random uuid and tipojob BACKUP; expressao is read
        // by tipo: an interval such as 5m for MANUAL, a clock time for FIXO, a six-field cron for
        // CRON.
        jdbc.update("INSERT INTO task (uuid, classname, tipo, cronexpression, taskstatus, tipojob, t0) VALUES (?, ?, ?, ?, 'SCHEDULED', 'BACKUP', ?)",
                UUID.randomUUID().toString(), classe, tipo, expressao, t0);
    }

    @Test
    void recorrenciaAgendamentoEFalhas() throws Exception {
        LocalDateTime agora = LocalDateTime.now();
        // Due, because 6 minutes have passed since t0, more than the 5m interval; Manual2h, only 1
        // hour into its 2 hours, is not due and gets no execution.
        definicao("x.Manual5m", "MANUAL", "5m", agora.minusMinutes(6));
        definicao("x.Manual2h", "MANUAL", "2h", agora.minusHours(1));
        // %tR formats the time as HH:MM. FixoDepoisDeT0's time, one hour ago, falls after its t0
        // two hours ago and so is due; FixoAntesDeT0's time, 30 minutes ago, lies before its t0
        // one minute ago, so it gets no execution.
        definicao("x.FixoDepoisDeT0", "FIXO", "%tR".formatted(agora.minusHours(1)), agora.minusHours(2));
        definicao("x.FixoAntesDeT0", "FIXO", "%tR".formatted(agora.minusMinutes(30)), agora.minusMinutes(1));
        // Fires every minute from an hour-old t0, yet it leaves no execution row in the result
        // checked below.
        definicao("x.CronNaoRegistrado", "CRON", "0 * * * * *", agora.minusHours(1));
        // Makes the job due as well, then removes the module so its run is recorded as INVISIBLE.
        jdbc.update("UPDATE task SET t0 = ? WHERE classname = ?", agora.minusHours(1), JOB);
        jdbc.update("DELETE FROM configuradormodulo");
        // Two ticks may write repeated rows for the same class; the DISTINCT query below collapses
        // them and ordering by classname fixes the list order.
        tick(processor);
        tick(processor);
        // unknown classes fail; the web shop module being inactive, the job's run is invisible
        assertEquals(List.of(Map.of("classname", JOB, "taskstatus", "INVISIBLE"), Map.of("classname", "x.FixoDepoisDeT0", "taskstatus", "FAILED"),
                Map.of("classname", "x.Manual5m", "taskstatus", "FAILED")), jdbc.queryForList("SELECT DISTINCT classname, taskstatus FROM task WHERE tipo IS NULL ORDER BY classname"));

        // a restart: the paused definition stays paused, a deleted one comes back, a second registration is refused
        ConnectionSql.abrir(true);
        try {
            // Each pass sets every definition to the given status, builds a fresh TaskManager,
            // deactivates the recurring jobs and schedules the job again; the status must come out
            // unchanged, and scheduling the same job on that manager a second time must throw
            // BatchException.
            for (String status : List.of("PAUSE_SCHEDULE", "SCHEDULED")) {
                jdbc.update("UPDATE task SET taskstatus = ? WHERE tipo IS NOT NULL", status);
                TaskManager manager = new TaskManager(taskService, false, batchService);
                manager.inactiveAllRecurringJobs();
                manager.schedule(new WebHookNotificacaoJob());
                assertEquals(List.of(status), jdbc.queryForList("SELECT taskstatus FROM task WHERE tipo IS NOT NULL AND classname = ?", String.class, JOB));
                assertThrows(BatchException.class, () -> manager.schedule(new WebHookNotificacaoJob()));
            }
        } finally {
            // Paired with ConnectionSql.abrir and reached even when an assertion inside the loop
            // fails.
            ConnectionSql.fechar();
        }
    }
}
