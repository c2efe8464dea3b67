/*
 * Turns objects into org.json JSONObject values through one shared Jackson mapper, and parses JSON
 * text into a class or generic type with the same mapper. Failures become UnicoException, with
 * JSON01 for writing and JSON02 for reading, and carry Jackson's original message.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.core.execoes.UnicoException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import org.json.JSONObject;

/**
 * Conversões entre objetos e JSON, com as mesmas regras do JSON da API (datas ISO, anotações do
 * Jackson).
 */
public final class JSONUtil {

    /**
     * findAndAddModules registers Jackson modules found on the classpath, such as java.time
     * support; with timestamps disabled, dates are written as ISO text instead of numbers.
     */
    private static final ObjectMapper MAPPER = JsonMapper.builder().findAndAddModules()
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS).build();

    private JSONUtil() {
    }

    public static JSONObject getJSONObject(Object objeto) {
        try {
            // The object passes through a JSON string, so the JSONObject follows Jackson's
            // annotations and date format rather than org.json's own bean rules.
            return new JSONObject(MAPPER.writeValueAsString(objeto));
        } catch (JsonProcessingException e) {
            throw new UnicoException("JSON01", "Não foi possível converter para JSON: " + e.getOriginalMessage(), e);
        }
    }

    public static <T> T getObject(String json, Class<T> classe) {
        return getObject(json, MAPPER.constructType(classe));
    }

    public static <T> T getObject(String json, TypeReference<T> tipo) {
        // A TypeReference keeps generic parameters, such as the element type of a List, that a
        // plain Class cannot carry.
        return getObject(json, MAPPER.constructType(tipo));
    }

    private static <T> T getObject(String json, JavaType tipo) {
        try {
            return MAPPER.readValue(json, tipo);
        } catch (JsonProcessingException e) {
            throw new UnicoException("JSON02", "Não foi possível ler o JSON: " + e.getOriginalMessage(), e);
        }
    }
}
