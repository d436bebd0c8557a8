package com.ats.framework.util.arraycollection;

import java.util.Date;

/**
 * SOMA, MEDIA or CONTAGEM of a column. The result takes the class of the first non-null value.
 */
public class TotalizacaoAgrupamentoValor implements AgrupamentoValor {

	private TipoAgrupamentoDados tipo;

	private int contagem;

	private double total;

	private Class<?> classe;

	/**
	 * @param tipo
	 */
	public TotalizacaoAgrupamentoValor(TipoAgrupamentoDados tipo) {
		this.tipo = tipo;
	}

	@Override
	public void registra(Object o, Object[] linha) {

		// Nulls and Strings are counted but add nothing to the total. Other types are neither
		// counted nor summed.
		if (o == null) {
			conta(null);
		} else if (o instanceof Double) {
			registra((Double) o);
		} else if (o instanceof Integer) {
			registra((Integer) o);
		} else if (o instanceof Long) {
			registra((Long) o);
		} else if (o instanceof String) {
			registra((String) o);
		} else if (o instanceof Date) {
			registra((Date) o);
		}

	}

	/**
	 * @param d
	 */
	public void registra(Double d) {
		conta(d);
		this.total += d;
	}

	/**
	 * @param i
	 */
	public void registra(Integer i) {
		conta(i);
		this.total += i;
	}

	/**
	 * @param l
	 */
	public void registra(Long l) {
		conta(l);
		this.total += l;
	}

	/**
	 * @param s
	 */
	public void registra(String s) {
		conta(s);
	}

	/**
	 * @param d
	 */
	public void registra(Date d) {
		conta(d);
		// Dates sum as milliseconds and convert back to Date in converte.
		this.total += d.getTime();
	}

	/**
	 * @return retorna um inteiro com o total de contagem registrado.
	 */
	public Integer getContagem() {
		return this.contagem;
	}

	/**
	 * @return retorna o total acumulado
	 */
	public Object getSoma() {
		return this.converte(this.total);
	}

	/**
	 * @return retorna o total acumulado por contagem de vezes
	 */
	public Object getMedia() {
		// Integer values 3 and 4 give 7 / 2 = 3.5, returned as 3.
		return (this.contagem == 0) ? this.converte(0d) : this.converte(this.total / this.contagem);
	}

	/**
	 * @param ag
	 * @return
	 */
	public Object get(TipoAgrupamentoDados ag) {
		switch (ag) {
		case SOMA:
			return this.getSoma();
		case MEDIA:
			return this.getMedia();
		case CONTAGEM:
			return this.getContagem();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see AgrupamentoValor#get()
	 */
	@Override
	public Object get() {
		return this.get(this.tipo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see AgrupamentoValor#pronto()
	 */
	@Override
	public boolean pronto() {
		return true;
	}

	/**
	 * <p>
	 * Contagem de linha.
	 * </p>
	 * 
	 * @param o
	 */
	protected void conta(Object o) {
		this.contagem++;
		if (o != null && this.classe == null) {
			this.classe = o.getClass();
		}
	}

	/**
	 * <p>
	 * Conversao da classe do valor para a classe encontrada na linha.
	 * </p>
	 * 
	 * @param d
	 * @return
	 */
	protected Object converte(Double d) {
		// With no non-null value registered, SOMA and MEDIA give null, while CONTAGEM still gives
		// the count.
		if (d == null || this.classe == null) {
			return null;
		}
		if (Double.class.equals(this.classe)) {
			return d;
		} else if (Integer.class.equals(this.classe)) {
			return d.intValue();
		} else if (Long.class.equals(this.classe)) {
			return d.longValue();
		} else if (String.class.equals(this.classe)) {
			return d.toString();
		} else if (Date.class.equals(this.classe)) {
			return new Date(d.longValue());
		} else {
			return null;
		}
	}

}
