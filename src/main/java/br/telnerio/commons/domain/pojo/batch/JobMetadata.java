package br.telnerio.commons.domain.pojo.batch;

/**
 * Metadados de uma tarefa, como vieram gravados nela.
 */
public class JobMetadata {

    private final String metadata;

    private JobMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Wraps the text unchanged; a null argument is kept as null.
     */
    public static JobMetadata from(String metadata) {
        return new JobMetadata(metadata);
    }
}
