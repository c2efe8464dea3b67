package br.telnerio.commons.core.documentosfiscais.xstreamconverter;

import com.thoughtworks.xstream.XStream;

/**
 * XML para objeto pelas anotações do XStream da classe; elementos desconhecidos são ignorados.
 */
public final class XStreamUtil {

    private XStreamUtil() {
    }

    public static Object toObject(String xml, Class<?> classe) {
        XStream xStream = new XStream();
        // Only types directly in the class's package may be built from the XML, and XStream
        // refuses any other type.
        xStream.allowTypesByWildcard(new String[] {classe.getPackageName() + ".*"});
        xStream.processAnnotations(classe);
        xStream.ignoreUnknownElements();
        return xStream.fromXML(xml);
    }
}
