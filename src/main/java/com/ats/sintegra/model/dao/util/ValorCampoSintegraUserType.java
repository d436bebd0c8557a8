package com.ats.sintegra.model.dao.util;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Base das traduções entre a coluna texto com o código do Sintegra e o enum que o representa.
 * O valor gravado é o de {@link ValorCampoArquivoFiscal#getValorArquivoFiscal()}; cada subclasse
 * informa o enum em returnedClass().
 */
public abstract class ValorCampoSintegraUserType implements UserType {

	private static final int[] SQL_TYPES = { Types.VARCHAR };

	@Override
	public abstract Class<?> returnedClass();

	@Override
	public int[] sqlTypes() {
		return SQL_TYPES;
	}

	/**
	 * Procura entre as constantes do enum a que tem o código lido; um código desconhecido é erro.
	 */
	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
		String codigo = rs.getString(names[0]);
		if (rs.wasNull() || codigo == null) {
			return null;
		}
		for (Object constante : returnedClass().getEnumConstants()) {
			if (codigo.equals(((ValorCampoArquivoFiscal) constante).getValorArquivoFiscal())) {
				return constante;
			}
		}
		throw new HibernateException("Código \"" + codigo + "\" não encontrado em " + returnedClass().getName());
	}

	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
		if (value == null) {
			st.setNull(index, Types.VARCHAR);
		} else {
			st.setString(index, ((ValorCampoArquivoFiscal) value).getValorArquivoFiscal());
		}
	}

	@Override
	public boolean equals(Object x, Object y) throws HibernateException {
		return x == y;
	}

	@Override
	public int hashCode(Object x) throws HibernateException {
		return x.hashCode();
	}

	@Override
	public Object deepCopy(Object value) throws HibernateException {
		return value;
	}

	@Override
	public boolean isMutable() {
		return false;
	}

	@Override
	public Serializable disassemble(Object value) throws HibernateException {
		return (Serializable) value;
	}

	@Override
	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return cached;
	}

	@Override
	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		return original;
	}
}
