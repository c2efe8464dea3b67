/*
 * Base class for recurring jobs: each instance carries a name, a cron expression, a queue id and a
 * job type, all fixed at construction, plus one mutable flag. The constructor checks its inputs
 * before storing them. The status and scope getters return defaults that a subclass may override.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.util.AssertUtil;
import br.telnerio.commons.cron.CronExpression;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.EscopoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.Instant;

/**
 * Toda implementação de Job Recorrente deve estender essa classe, que possui
 * as definições de qual Cron irá iniciar a execução da Job.
 */
public abstract class RecurringJob extends AbstractJob {

    private final String name;
    private final String cronExpression;
    private final Long queue;
    private final TipoJob tipoJob;
    /**
     * Defaults to false and changes only through the setter, never through the constructor.
     */
    private boolean cronConfiguradoTelaEspecifica;

    public RecurringJob(String name, String cronExpression, Long queue, TipoJob tipoJob) {
        super(null, null);

        AssertUtil.stringNullOrEmpty(name, "Name is empty");
        // Parses the expression and asserts that its next fire time lies after the current
        // instant; tipoJob is stored without any check.
        AssertUtil.isTrue(CronExpression.create(cronExpression).next().isAfter(Instant.now()), "Invalid Cron Expression");
        AssertUtil.notNull(queue, "Invalid queue id");

        this.name = name;
        this.cronExpression = cronExpression;
        this.queue = queue;
        this.tipoJob = tipoJob;
    }

    public String getName() {
        return name;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronConfiguradoTelaEspecifica(boolean cronConfiguradoTelaEspecifica) {
        this.cronConfiguradoTelaEspecifica = cronConfiguradoTelaEspecifica;
    }

    public boolean isCronConfiguradoTelaEspecifica() {
        return cronConfiguradoTelaEspecifica;
    }

    public Long getQueue() {
        return queue;
    }

    public TipoJob getTipoJob() {
        return tipoJob;
    }

    /**
     * Public and non-final, so a subclass can replace the SCHEDULED default, just as it can
     * replace the POR_TENANT scope below.
     */
    public TaskStatus getStatusDefault() {
        return TaskStatus.SCHEDULED;
    }

    public EscopoJob getEscopo() {
        return EscopoJob.POR_TENANT;
    }
}
