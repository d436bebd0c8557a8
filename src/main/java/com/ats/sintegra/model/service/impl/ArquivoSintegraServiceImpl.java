/*
 * Builds the Sintegra type 90 totalization records that close the file. preencheRodape takes the
 * footer from the base class, finds the first master-establishment record for CNPJ and state
 * registration, and appends the 90 records. Counting goes through contaRegistros, which counts per
 * type and overall, then the number of 90 records is derived, the general total is adjusted, and
 * the items are split into records of nine. The public overload with one argument requires a
 * master record and throws without one.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.service.impl.ArquivoFiscalServiceImpl;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.auxiliar.ItemTotalizacaoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.TotalizacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.service.ArquivoSintegraService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArquivoSintegraServiceImpl extends ArquivoFiscalServiceImpl<RegistroSintegra>
		implements ArquivoSintegraService {

	/**
	 * These types count toward the general total but get no per-type item; a TOTALIZACAO record in
	 * the input makes counting throw.
	 */
	private static final Set<TipoRegistroSintegra> TIPOS_NAO_CONTADOS = CollectionUtil.setOf(//
			TipoRegistroSintegra.MESTRE_ESTABELECIMENTO, //
			TipoRegistroSintegra.COMPLEMENTARES_INFORMANTE, //
			TipoRegistroSintegra.TOTALIZACAO, //
			TipoRegistroSintegra.CONTAGEM_GERAL //
	);

	private static final int MAXIMO_CARACTERES_REGISTRO90 = 95;
	private static final int CARACTERES_POR_ITEM_REGISTRO90 = 10;

	/**
	 * Maximum number of total items carried by one type 90 record.
	 */
	private static final int ITENS_POR_REGISTRO90 = 9;

	@Override
	protected void preencheRodape(List<RegistroSintegra> lista) {
		super.preencheRodape(lista);

		long cnpj = 0;
		String ie = "";

		MestreEstabelecimentoSintegra mestre = this.procuraRegistroMestre(lista);
		if (mestre != null) {
			cnpj = mestre.getCnpjCpf();
			ie = mestre.getInscricaoEstadual();
		}
		// The totals are computed from the list before addAll runs, so the new 90 records are not
		// counted in themselves.
		lista.addAll(this.geraRegistros90(cnpj, ie, lista));
	}

	/**
	 * Linear scan that returns the first master record, or null when none exists.
	 */
	private MestreEstabelecimentoSintegra procuraRegistroMestre(Collection<RegistroSintegra> lista) {
		for (RegistroSintegra reg : lista) {
			if (reg instanceof MestreEstabelecimentoSintegra) {
				return (MestreEstabelecimentoSintegra) reg;
			}
		}
		return null;
	}

	@Override
	public List<TotalizacaoSintegra> geraRegistros90(Collection<RegistroSintegra> registros) {
		// procura o mestre
		MestreEstabelecimentoSintegra mestre = this.procuraRegistroMestre(registros);
		if (mestre == null) {
			throw new ArquivoFiscalInternalException("Registro mestre não encontrado.");
		}
		return this.geraRegistros90(mestre.getCnpjCpf(), mestre.getInscricaoEstadual(), registros);
	}

	/**
	 * Example: 1 master, 1 complementary, 20 records of one type and 3 of another give totalGeral
	 * 25 and two map entries; quantidadeTipos is 3, (3 + 8) / 9 = 1 record 90, and the general
	 * total becomes 26. With 9 counted types the result is (10 + 8) / 9 = 2.
	 */
	public List<TotalizacaoSintegra> geraRegistros90(//
			long cnpj, //
			String inscricaoEstadual, //
			Collection<RegistroSintegra> registros //
	) {
		// EnumMap iterates in enum declaration order, so per-type items come out in that order
		// whatever the input order.
		Map<TipoRegistroSintegra, ItemTotalizacaoSintegra> mapaTotais = new EnumMap<>(TipoRegistroSintegra.class);

		int totalGeral = this.contaRegistros(registros, mapaTotais);

		// soma as linhas com a quantidade de tipos
		int quantidadeTipos = mapaTotais.size() + 1;

		// cacula a quantidade de registro necessários
		int quantidadeRegistro90 = (quantidadeTipos + ITENS_POR_REGISTRO90 - 1) / ITENS_POR_REGISTRO90;

		// soma o total geral com a quantidade de registros 90
		totalGeral += quantidadeRegistro90;

		List<ItemTotalizacaoSintegra> itens = this.montaListaItens(mapaTotais, totalGeral, quantidadeRegistro90);

		return this.geraRegistros90(cnpj, inscricaoEstadual, itens, quantidadeRegistro90);
	}

	/**
	 * Fills records in order, nine items each, and stamps every record with the full count of 90
	 * records; the last record may hold fewer items.
	 */
	private List<TotalizacaoSintegra> geraRegistros90(//
			long cnpj, //
			String inscricaoEstadual, //
			List<ItemTotalizacaoSintegra> itens, //
			int quantidadeRegistro90 //
	) {
		List<TotalizacaoSintegra> retorno = new ArrayList<>();

		TotalizacaoSintegra atual = null;
		for (ItemTotalizacaoSintegra item : itens) {
			// A full record is closed before the next item is placed, so a tenth item starts a new
			// record.
			if (atual != null && atual.getTotais().size() == ITENS_POR_REGISTRO90) {
				retorno.add(atual);
				atual = null;
			}
			if (atual == null) {
				atual = new TotalizacaoSintegra();
				atual.setCnpj(cnpj);
				atual.setInscricaoEstadual(inscricaoEstadual);
				atual.setTotais(new ArrayList<>());
				atual.setQuantidadeRegistros90(quantidadeRegistro90);
			}
			atual.getTotais().add(item);
		}

		if (atual != null) {
			retorno.add(atual);
		}

		// Checks the ceiling division above against the actual split; a mismatch throws instead of
		// writing inconsistent counts.
		if (retorno.size() != quantidadeRegistro90) {
			throw new ArquivoFiscalInternalException(new StringBuilder()//
					.append("Quantidade calculada de registros 90 difere do esperado. ")//
					.append("Esperado: ").append(quantidadeRegistro90)//
					.append(" Encontrado: ").append(retorno.size())//
					.toString());
		}

		return retorno;
	}

	/**
	 * Returns the count of every record, excluded types included, and fills mapaTotais with
	 * per-type counts starting at zero.
	 */
	private int contaRegistros(Collection<RegistroSintegra> registros,
			Map<TipoRegistroSintegra, ItemTotalizacaoSintegra> mapaTotais) {
		int totalGeral = 0;
		for (RegistroSintegra reg : registros) {
			// registro "normal"?
			if (!TIPOS_NAO_CONTADOS.contains(reg.tipoRegistro())) {

				// soma no total do tipo dado
				ItemTotalizacaoSintegra total = mapaTotais.get(reg.tipoRegistro());
				if (total == null) {
					total = new ItemTotalizacaoSintegra(reg.tipoRegistro(), 0);
					mapaTotais.put(reg.tipoRegistro(), total);
				}
				total.setQuantidade(total.getQuantidade() + 1);

			} else {
				// tipo 90 ?
				if (reg.tipoRegistro() == TipoRegistroSintegra.TOTALIZACAO) {
					throw new ArquivoFiscalInternalException("A coleção passada não pode registros do tipo 90.");
				}
			}
			totalGeral++;
		}
		return totalGeral;
	}

	/**
	 * The general-total item is always last, after the per-type items in map order.
	 */
	private List<ItemTotalizacaoSintegra> montaListaItens(//
			Map<TipoRegistroSintegra, ItemTotalizacaoSintegra> mapaTotais, //
			int totalGeral, //
			int quantidadeRegistro90 //
	) {
		List<ItemTotalizacaoSintegra> itens = new ArrayList<>();

		// adiciona os totais por tipo de registro
		itens.addAll(mapaTotais.values());

		// adiciona o total geral
		itens.add(new ItemTotalizacaoSintegra(TipoRegistroSintegra.CONTAGEM_GERAL, totalGeral));

		return itens;
	}

}
