/*
 * Dumps an object as XStream XML to a trace logger, using one shared XStream instance built on
 * first use. traceDump returns at once when trace output is off, so nothing is serialized then.
 * getXs is synchronized, so concurrent first calls still build a single instance. The converter it
 * registers writes Emitente objects, and subclasses, as one child node per property, leaving out
 * target and servicos.
 */
package com.ats.jnfe.util;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class NFeLogUtil {

	/**
	 * Created lazily by getXs and reused for every later dump; it is read only through getXs, so
	 * the null check runs under its lock.
	 */
	private static XStream xs;
	
	private NFeLogUtil() {
	}

	public static void traceDump(Logger logger, String mensagem, Object obj) {

		// Checked first so the XML is never built when trace output is disabled.
		if (!logger.isTraceEnabled()) {
			return;
		}

		// Throwable is caught, so even an Error raised while serializing never reaches the caller.
		try {
			logger.trace("{}\n{}", mensagem, getXs().toXML(obj));
		} catch (Throwable e) {
			// em caso de erro na serialização, registra apenas a mensagem
			logger.trace(mensagem);
		}
	}

	/**
	 * @return the xs
	 */
	private static synchronized XStream getXs() {
		
		if (xs == null) {
			
			xs = new XStream();

			xs.registerConverter(new Converter() {
				
				@Override
				public boolean canConvert(@SuppressWarnings("rawtypes") Class classe) {
					// Matches Emitente and any subclass of it.
					return Emitente.class.isAssignableFrom(classe);
				}
				
				@Override
				public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
					return null; // desserialização não suportada
				}
				
				@Override
				public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext ctx) {
					
					// Each property not in the ignored set becomes a child node named after the
					// property, and XStream converts its value with its usual rules.
					Map<String, Object> props = ClassUtil.getValoresPropriedades(o);
					Set<String> ignorados = CollectionUtil.setOf("target", "servicos"); // propriedades não serializadas
					
					for (Map.Entry<String, Object> en : props.entrySet()) {
						
						if (!ignorados.contains(en.getKey())) {
							
							writer.startNode(en.getKey());
							
							ctx.convertAnother(en.getValue());
							
							writer.endNode();
						}
					}
				}
			});
		}
		
		return xs;
	}
}
