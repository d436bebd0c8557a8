/*
 * Builds a paginated list of serial numbers in stock. Rows come from the DAO using the stock
 * serials filter. Each row is then filled in place with entry data: emission date, days in stock,
 * cost price as text, and supplier code, name and document number. Only after that is the list
 * paginated. The serial and person BOs used for this are injected through setters, and their
 * getters throw ConfigurationException if either is missing.
 */
package com.ats.estoque.model.bo.consulta.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.consulta.SerieEmEstoqueBO;
import com.ats.estoque.model.dao.SerieEmEstoqueDAO;
import com.ats.estoque.model.pojo.ItemNotaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SerieEmEstoqueBOImpl<Pojo extends SerieEmEstoqueAuxiliar> extends GenericBO<Pojo, Long> implements SerieEmEstoqueBO<Pojo> {

	private static final long serialVersionUID = 8977643153893194537L;

	private SerialBO<Serial> serialBO;

	private PessoaBO<Pessoa> pessoaBO;

	private MessageService msgService;

	@Override
	public List<SerieEmEstoqueAuxiliar> listaDadosSeriesEmEstoque(EstoqueSeriaisFilter filtro) {

		return ((SerieEmEstoqueDAO) getDao()).listaDadosSeriesEmEstoque(filtro);

	}

	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {
		
		// The cast through Object is only checked at runtime, so any SearchFilter that is not an
		// EstoqueSeriaisFilter fails here with ClassCastException.
		EstoqueSeriaisFilter filtroConvertido = (EstoqueSeriaisFilter) (Object) filtro;

		List<Pojo> dadosRelatorio = (List<Pojo>) listaDadosSeriesEmEstoque(filtroConvertido);

		// Rows are changed in place, so the paginator below holds the filled-in objects.
		for (SerieEmEstoqueAuxiliar dado : dadosRelatorio) {
			preprocessaMovimentoInicialDados(dado);
		}

		// An empty DAO result is turned into an empty paginated list.
		return !NullUtil.isEmpty(dadosRelatorio) ? PaginatorUtil.paginate(new ArrayList<Pojo>(dadosRelatorio)) : PaginatorUtil.paginate(new ArrayList<Pojo>());
	}

	/**
	 * Loads the entry serial by its id to find an emission date, then derives the display fields
	 * of dado, using "---" wherever supplier or document data is empty.
	 */
	private void preprocessaMovimentoInicialDados(SerieEmEstoqueAuxiliar dado) {

		Serial entrada = getSerialBO().buscaPeloId(dado.getIdSerialEntrada());

		Date dataEmissao = null;
		// Only an entry whose stock relation is an ItemNotaEstoque gets an emission date; any
		// other entry leaves it null.
		if (entrada != null && entrada.getRelacaoSerial() != null && entrada.getRelacaoSerial().getRelacaoEstoque() != null
				&& (entrada.getRelacaoSerial().getRelacaoEstoque() instanceof ItemNotaEstoque)) {

			// Data de emissão, no caso se não for emissão de item nota, não tem (é
			// avulsa)
			dataEmissao = getSerialBO().dataEmissao(entrada);
		}

		Integer diasEstoque = 0;

		// With an emission date, days are counted from that date to now; without one, from the
		// row's own entry date.
		if (dataEmissao != null) {
			dado.setDataEmissao(dataEmissao);
			// Dias em nosso estoque
			diasEstoque = DateUtil.diferencaDias(dataEmissao, new Date());
		} else {
			// Dias parados no nosso estoque
			diasEstoque = DateUtil.diferencaDias(dado.getDataEntrada(), new Date());
		}

		// precoCusto must be a numeric string: parseDouble throws on null or non-numeric text.
		// It is formatted as pt-BR text (1234.5 becomes "1.234,50"), as the print reads it.
		Double valor = Double.parseDouble(dado.getPrecoCusto());

		dado.setPrecoCusto(NumberUtil.formatNumber(valor, 2));

		// Dias em nosso estoque

		dado.setDiasEmEstoque(diasEstoque.toString());

		// The placeholder is set before the seller lookup, so a seller found below overwrites it.
		if (dado.getCodFornecedorEntrada() == null || dado.getCodFornecedorEntrada().isEmpty())
			dado.setCodFornecedorEntrada("---");

		// Only a positive seller id triggers the lookup, and the seller's name and code then
		// replace the supplier fields.
		if (NullUtil.longNotNull(dado.getIdPessoaVendedor()) > 0) {

			Pessoa pessoa = getPessoaBO().buscaPeloId(dado.getIdPessoaVendedor());

			dado.setNomeFornecedorEntrada(pessoa.getNome());

			dado.setCodFornecedorEntrada(pessoa.getCodigo());

		}

		// This check runs after the seller lookup, so "---" appears only when neither the row nor
		// a seller gave a name.
		if (dado.getNomeFornecedorEntrada() == null || dado.getNomeFornecedorEntrada().isEmpty())
			dado.setNomeFornecedorEntrada("---");

		if (dado.getNumeroDocumentoEntrada() == null || dado.getNumeroDocumentoEntrada().isEmpty())
			dado.setNumeroDocumentoEntrada("---");

		getSerialBO().desanexa(entrada);
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (this.pessoaBO == null)
			throw new ConfigurationException("BO de Pessoa não foi configurado");
		return this.pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public SerialBO<Serial> getSerialBO() {
		if (this.serialBO == null)
			throw new ConfigurationException("BO de Serial não foi configurado");
		return this.serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	public MessageService getMsgService() {
		if (this.msgService == null)
			throw new ConfigurationException("Serviço de mensagem não foi configurado");
		return this.msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

}
