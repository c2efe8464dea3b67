package br.telnerio.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Inicia o serviço das APIs (HTTPS na porta 8443).
 */
@SpringBootApplication(scanBasePackages = "br.telnerio")
public class ApiApplication {

    /**
     * Scanning from br.telnerio also lets Spring find beans in the commons and core packages.
     */
    public static void main(String[] args) {
        SpringApplication.run(ApiApplication.class, args);
    }
}
