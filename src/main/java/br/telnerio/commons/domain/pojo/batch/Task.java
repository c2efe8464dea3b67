/*
 * Mutable bean that carries one batch task through scheduling and execution. The identity, job
 * type and cron fields say what to run, taskStatus and the t0/t1/t2 timestamps track progress, and
 * the message fields record the outcome. The accessors are uneven: cronConfiguradoTelaEspecifica,
 * queue, printStack, resumo, retorno and excecao have only setters, and tenantsConfigurados has
 * only a getter.
 */
package br.telnerio.commons.domain.pojo.batch;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.LocalDateTime;

/**
 * Uma tarefa do batch. A definição de um job recorrente tem tipo (CRON, MANUAL ou FIXO) e
 * cronExpression; cada execução dela é outra tarefa, sem tipo. T0: entrada na fila (na definição,
 * o último disparo); T1: início; T2: fim.
 */
public class Task extends AbstractPojo {

    private String uuid;
    private String className;
    private String name;
    /**
     * A String rather than an enum, so a value outside CRON, MANUAL or FIXO is not rejected here.
     * Check for null first, because executions carry no type.
     */
    private String tipo;
    private String cronExpression;
    private boolean cronConfiguradoTelaEspecifica;
    /**
     * A boxed Long, so it stays null until setQueue is called.
     */
    private Long queue;
    private TipoJob tipoJob;
    private TaskStatus taskStatus;
    /**
     * Holds one tenant. tenantsConfigurados is a separate String with no setter, so this class
     * does not fix its format.
     */
    private String tenant;
    private String tenantsConfigurados;
    private String parameters;
    /**
     * Kept as raw text. JobMetadata.from wraps a string like this one without parsing it.
     */
    private String metadata;
    /**
     * A run time can be taken as Duration.between(t1, t2). That call throws NullPointerException
     * while either value is still null, for example before the task ends.
     */
    private LocalDateTime t0;
    private LocalDateTime t1;
    private LocalDateTime t2;
    /**
     * errorMessage and printStack are plain text, so they persist where excecao does not.
     */
    private String errorMessage;
    private String printStack;
    private String resumo;
    private String retorno;
    /**
     * Transient, so Java serialization drops the exception object and only the text fields survive
     * in a serialized copy.
     */
    private transient Exception excecao;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public void setCronConfiguradoTelaEspecifica(boolean cronConfiguradoTelaEspecifica) {
        this.cronConfiguradoTelaEspecifica = cronConfiguradoTelaEspecifica;
    }

    public void setQueue(Long queue) {
        this.queue = queue;
    }

    public TipoJob getTipoJob() {
        return tipoJob;
    }

    public void setTipoJob(TipoJob tipoJob) {
        this.tipoJob = tipoJob;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getTenantsConfigurados() {
        return tenantsConfigurados;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public LocalDateTime getT0() {
        return t0;
    }

    public void setT0(LocalDateTime t0) {
        this.t0 = t0;
    }

    public LocalDateTime getT1() {
        return t1;
    }

    public void setT1(LocalDateTime t1) {
        this.t1 = t1;
    }

    public LocalDateTime getT2() {
        return t2;
    }

    public void setT2(LocalDateTime t2) {
        this.t2 = t2;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPrintStack(String printStack) {
        this.printStack = printStack;
    }

    public void setResumo(String resumo) {
        this.resumo = resumo;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    public void setExcecao(Exception excecao) {
        this.excecao = excecao;
    }
}
