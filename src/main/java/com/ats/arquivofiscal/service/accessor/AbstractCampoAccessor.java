package com.ats.arquivofiscal.service.accessor;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.util.ValidationUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * Classe abstrata base para implementação de acessores para os campos do SINTEGRA.
 */
public abstract class AbstractCampoAccessor<T, F> implements CampoAccessor<T, F> {

	/**
	 * Tamanho do campo no arquivo SINTEGRA.
	 */
	private final int tamanho;

	/**
	 * Número de decimais do campo no SINTEGRA.
	 */
	private final int decimais;

	/**
	 * Posição inicial do campo no SINTEGRA.
	 */
	private final int posicaoInicial;

	/**
	 * Posição final do campo no SINTEGRA.
	 */
	private final int posicaoFinal;

	/**
	 * Tamanho máximo do campo.
	 */
	private final int tamanhoMaximo;

	/**
	 * Tipo usado para acessar o campo.
	 */
	private final Class<F> tipoPropriedade;

	/**
	 * Anotacao SINTEGRA encontrada no campo do model.
	 */
	private final CampoArquivoFiscal anotacao;

	/**
	 * Método de leitura da propriedade.
	 */
	private final Method readMethod;

	/**
	 * Método de escrita da propriedade.
	 */
	private final Method writeMethod;

	/**
	 * Descricao do campo.
	 */
	private final String descricao;

	/**
	 * Versão do layout para o qual o campo está na posição definida.
	 */
	private final int versaoLayout;

	/**
	 * Construtor padrão.
	 * 
	 * @param pd
	 *            Descritor da propriedade para a qual o acessor será criado.
	 */
	public AbstractCampoAccessor(PropertyDescriptor pd) {
		tipoPropriedade = (Class<F>) pd.getPropertyType();
		readMethod = pd.getReadMethod();
		writeMethod = pd.getWriteMethod();
		// The read method must exist and carry CampoArquivoFiscal, or this line throws. The static
		// cria factories check this with contemAnotacaoSintegra before constructing.
		anotacao = readMethod.getAnnotation(CampoArquivoFiscal.class);
		tamanho = anotacao.tamanho();
		// This runs from the constructor and subclasses may override it, so an override may rely
		// only on anotacao and tipoPropriedade, which are assigned above. Subclass fields are not
		// yet set at this point.
		decimais = determinaDecimais();
		posicaoInicial = anotacao.posicaoInicial();
		posicaoFinal = anotacao.posicaoFinal();
		tamanhoMaximo = anotacao.tamanhoMaximo();
		versaoLayout = anotacao.versaoLayout();
		DescricaoPropriedade dp = readMethod.getAnnotation(DescricaoPropriedade.class);
		// Without DescricaoPropriedade, the label shown in messages comes from the property name.
		descricao = dp != null ? dp.value() : ValidationUtil.descricaoDefault(pd.getName());
	}

	/**
	 * Returns false both for unannotated properties and for properties without a getter.
	 */
	public static boolean contemAnotacaoSintegra(PropertyDescriptor pd) {
		boolean anotacaoPresente = false;
		Method readMethod = pd.getReadMethod();
		if (readMethod != null) {
			anotacaoPresente = readMethod.isAnnotationPresent(CampoArquivoFiscal.class);
		}
		return anotacaoPresente;
	}

	@Override
	public abstract String toString(T target);

	@Override
	public abstract void fromString(T target, String valor);

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public int getVersaoLayout() {
		return versaoLayout;
	}

	/*
	 * (non-Javadoc)
	 * com.ats.arquivofiscal.service.CampoAccessor#getTamanho()
	 */
	@Override
	public final int getTamanho() {
		return tamanho;
	}

	/**
	 * @return the decimais
	 */
	public final int getDecimais() {
		return decimais;
	}

	/*
	 * (non-Javadoc)
	 * com.ats.arquivofiscal.service.CampoAccessor#getPosicaoInicial()
	 */
	@Override
	public final int getPosicaoInicial() {
		return posicaoInicial;
	}

	/*
	 * (non-Javadoc)
	 * com.ats.arquivofiscal.service.CampoAccessor#getPosicaoFinal()
	 */
	@Override
	public final int getPosicaoFinal() {
		return posicaoFinal;
	}

	/**
	 * Toda classe deve saber seu tamanho máximo no arquivo fiscal
	 */
	@Override
	public int getTamanhoMaximo() {
		return tamanhoMaximo;
	}

	/**
	 * @return the tipoPropriedade
	 */
	protected final Class<F> getTipoPropriedade() {
		return tipoPropriedade;
	}

	/**
	 * @return the anotacao
	 */
	protected final CampoArquivoFiscal getAnotacao() {
		return anotacao;
	}

	/**
	 * Recupera o valor da propriedade a partir de seu metodo de leitura.
	 * 
	 * @param target
	 * @return
	 */
	protected final F getValorPropriedade(T target) {
		try {
			// The cast is unchecked, so a mismatch with F surfaces only where the value is used.
			return (F) readMethod.invoke(target);
		} catch (Exception e) {
			// Reflection failures, including exceptions thrown by the getter itself, are rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Seta o valor da propriedade usando seu metodo de escrita.
	 * 
	 * @param target
	 * @param valor
	 */
	protected final void setValorPropriedade(T target, F valor) {
		try {
			writeMethod.invoke(target, valor);
		} catch (Exception e) {
			// Exceptions from the setter are wrapped the same way as in reads.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Determina a quantidade de decimais a partir da anotação.
	 * 
	 * @return
	 */
	protected int determinaDecimais() {
		return anotacao.decimais();
	}

}
