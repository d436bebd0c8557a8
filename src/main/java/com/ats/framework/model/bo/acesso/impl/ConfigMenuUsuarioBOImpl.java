/*
 * Business object for per-user menu settings, stored on the record as a JSON string and converted
 * to and from MenuConfig by one shared Jackson mapper. busca finds a user's record through the DAO
 * cast to ConfigMenuUsuarioDAO. getConfig parses the record's JSON, and setConfig writes a config
 * back onto the record without saving it.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.ConfigMenuUsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.ConfigMenuUsuarioDAO;
import com.ats.framework.model.pojo.acesso.ConfigMenuUsuario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.menuV2.MenuConfig;
import com.ats.framework.util.NullUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

public class ConfigMenuUsuarioBOImpl<Pojo extends ConfigMenuUsuario> extends GenericBO<Pojo, Long> implements ConfigMenuUsuarioBO<Pojo> {

	private static final long serialVersionUID = -8956128721602614693L;

	/**
	 * The mapper is configured once at class load and then only used to read and write; escaping
	 * non-ASCII keeps accented menu text as Unicode escapes in the stored JSON.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);

	@Override
	public Pojo busca(Usuario usuario) {
		return getConfigMenuUsuarioDAO().busca(usuario);
	}

	private ConfigMenuUsuarioDAO<Pojo> getConfigMenuUsuarioDAO() {
		return (ConfigMenuUsuarioDAO<Pojo>) getDao();
	}

	@Override
	public MenuConfig getConfig(Pojo pojo) {
		// A null record or empty JSON yields null, so callers must handle the no-settings case;
		// malformed JSON raises ValidationException instead.
		if (pojo != null && !NullUtil.isEmpty(pojo.getJsonConfig())) {
			try {
				return OBJECT_MAPPER.readValue(pojo.getJsonConfig(), MenuConfig.class);
			} catch (IOException e) {
				throw new ValidationException("Ocorreu um problema ao ler a configuração do menu.", e);
			}
		}
		return null;
	}

	@Override
	public void setConfig(Pojo pojo, MenuConfig config) {
		try {
			// A null config clears the stored JSON instead of writing the text null, and the pojo
			// itself must not be null.
			pojo.setJsonConfig(config == null ? null : OBJECT_MAPPER.writeValueAsString(config));
		} catch (IOException e) {
			throw new ValidationException("Ocorreu um problema ao escrever a configuração do menu.", e);
		}
	}

}
