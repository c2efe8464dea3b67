/*
 * Status values for Task.taskStatus, from SCHEDULED through SUCCEDED, FAILED and DELETED.
 */
package br.telnerio.commons.domain.pojo.enuns.batch;

public enum TaskStatus {
    SCHEDULED,
    PAUSE_SCHEDULE,
    ENQUEUED,
    PAUSED,
    PROCESSING,
    SUCCEDED,
    FAILED,
    INVISIBLE,
    DELETED
}
