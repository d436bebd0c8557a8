/*
 * Converts any Map to child elements: each entry becomes an element named by its key, and XStream
 * converts the value inside it. Reading builds a LinkedHashMap, so entries keep document order.
 * Child elements that have their own children are read as nested maps, and leaf elements are read
 * as strings.
 */
package com.ats.framework.util.xstream;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleMapConverter implements Converter {

    public boolean canConvert(Class classe) {
        return Map.class.isAssignableFrom(classe);
    }

    /**
     * Each child is first read as a Map through this converter. A leaf has no children, so that
     * yields null and the child is re-read as a String. Example: <b>x</b> yields "x". A repeated
     * element name overwrites the earlier value.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext ctx) {
        Map mapa = new LinkedHashMap();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            Object o = ctx.convertAnother(mapa, Map.class);
            if (o == null) {
                o = ctx.convertAnother(mapa, String.class);
            }
            mapa.put(reader.getNodeName(), o);
            reader.moveUp();
        }

        // Returning null for an empty map is what makes the leaf fallback above work.
        return mapa.isEmpty() ? null : mapa;
    }

    @SuppressWarnings("rawtypes")
    public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext ctx) {
        Map mapa = (Map) o;
        for (Iterator it = mapa.entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            writer.startNode((String) en.getKey());
            ctx.convertAnother(en.getValue());
            writer.endNode();
        }
    }
}
