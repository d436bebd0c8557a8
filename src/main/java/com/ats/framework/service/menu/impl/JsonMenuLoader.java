package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.MenuException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.core.io.Resource;

/**
 * Loads the menu items from the JSON menu (configLocation, e.g. classpath:menu/menuV2.json): the
 * root's "itens", each item's children in its own "itens". Reloading and merging are those of
 * the XML loaders; properties an AtsMenuItem lacks (such as herda) are ignored.
 */
public class JsonMenuLoader extends XmlMenuLoader {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Override
	protected void processa(Collection lista, Resource r) {
		try {
			List<AtsMenuItem> itens = OBJECT_MAPPER.readValue(OBJECT_MAPPER.readTree(r.getInputStream()).get("itens"),
					new TypeReference<List<AtsMenuItem>>() { });
			processa(lista, itens);
		} catch (IOException e) {
			throw new MenuException("Erro ao processar JSON de menu.", e);
		}
	}
}
