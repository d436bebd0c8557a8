/*
 * Turns a semicolon-separated text stream with no header into a list of PedidoRepresentacao
 * objects, one per line. Before reading any line, it builds shared defaults: a project, a proposal
 * status and an order status, each passed to its BO's inclui; a proposal tied to the first client
 * and first seller found; and the first currency found. Every order reuses those same instances,
 * so all six BOs must be injected through the setters before processaArquivo runs, or the getters
 * return null.
 */
package com.ats.conversaowin.representacao;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.util.DateUtil;
import com.ats.representacao.model.bo.ProjetoBO;
import com.ats.representacao.model.bo.StatusPedidoBO;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConvertePedidoImportacaoDadosServiceImpl {

	private StatusPropostaBO<StatusProposta> statusPropostaBO;

	private ProjetoBO<Projeto> projetoBO;

	private VendedorBO<Vendedor> vendedorBO;

	private ClienteBO<Cliente> clienteBO;

	private StatusPedidoBO<StatusPedido> statusPedidoBO;

	private MoedaBO<Moeda> moedaBO;

	/**
	 * Método que recebe um arquivo e busca as linhas, processando seu conteúdo
	 * convertendo em List<PedidoRepresentacao>. Este método assume que o
	 * conteúdo será normalizado, bem como não possui nenhuma linha de
	 * cabeçalho. Para a criação dos objetos gerados, as seguintes informações
	 * são padrão: - O campo observação é gerado com as colunas 1 e 2 do arquivo
	 * concatenadas; - O vendedor é buscado pelo código da coluna 4; - Para a
	 * proposta e o projeto foram criados padrões que são os únicos existentes;
	 * - Status proposta e status pedido também foram criados padrões; - A moeda
	 * é a primeira cadastrada.
	 * 
	 * @param conteudo
	 * @return
	 * @throws IOException
	 */
	public List<PedidoRepresentacao> processaArquivo(InputStream conteudo ) throws IOException {

		// Retorno da função
		List<PedidoRepresentacao> dados = new ArrayList<PedidoRepresentacao>();

		// InputStreamReader without a charset decodes with the platform default, so how accented
		// text is read depends on the machine running the import.
		BufferedReader br = new BufferedReader(new InputStreamReader(conteudo));
		String s;

		// Defaults are built before the loop, so even an empty stream reaches the inclui calls and
		// fails if the currency, client or seller lists are empty. Projeto and StatusProposta come
		// first because getPropostaPadrao links them into the proposal.
		Projeto projeto = getProjetoPadrao();
		StatusProposta statusProposta = getStatusPropostaPadrao();
		Proposta proposta = getPropostaPadrao(projeto, statusProposta);
		StatusPedido statusPedido = getStatusPedido();
		Moeda moeda = getMoedaPadrao();

		while ((s = br.readLine()) != null) {

			// split drops trailing empty fields, and a blank line yields one empty field, so any
			// line with fewer than eight columns throws ArrayIndexOutOfBoundsException when
			// indexed and aborts the whole import.
			String[] colunas = s.split(";");
			if (colunas != null) {
				PedidoRepresentacao pedido = new PedidoRepresentacao();

				// Column 5 is the order code and column 7 the date text handed to
				// DateUtil.stringParaData; columns 4 and 6 are never read.
				pedido.setCodigo(colunas[5]);
				pedido.setData(DateUtil.stringParaData(colunas[7]));

				// The seller is looked up once per line by the code in column 3, and its result is
				// stored without a check.
				Vendedor vendedor = getVendedorBO().buscaPeloCodigo(colunas[3]);
				pedido.setVendedor(vendedor);
				pedido.setProposta(proposta);
				pedido.setStatus(statusPedido);
				pedido.setMoeda(moeda);

				ObservacaoPedidoDevolucao observacao = new ObservacaoPedidoDevolucao();
				// Columns 0 and 1 are joined with no separator, e.g. "AB" and "12" give "AB12".
				observacao.setObservacao(colunas[0] + colunas[1]);

				pedido.setObservacao(observacao);

				dados.add(pedido);
			}
		}
		return dados;
	}

	private Moeda getMoedaPadrao() {
		// iterator().next() throws NoSuchElementException when buscaTodos returns an empty
		// collection; otherwise the currency is whichever the BO returns first.
		return getMoedaBO().buscaTodos().iterator().next();
	}

	/**
	 * The proposal is not passed to any inclui here; it gets the current time, a value of 1, and
	 * the first client and seller returned by their BOs.
	 */
	private Proposta getPropostaPadrao(Projeto projeto, StatusProposta status) {
		Proposta proposta = new Proposta();

		proposta.setData(new Date());
		proposta.setProjetoExterno("Proposta padrão");
		proposta.setValor(new BigDecimal(1));
		proposta.setCliente(getClienteBO().buscaTodos().iterator().next());
		proposta.setVendedor(getVendedorBO().buscaTodos().iterator().next());
		proposta.setStatus(status);
		proposta.setProjeto(projeto);

		return proposta;

	}

	private StatusPedido getStatusPedido() {
		StatusPedido status = new StatusPedido();

		status.setAtivo(true);
		status.setSolicitaData(false);
		status.setDescricao("Status pedido padrão");

		// Each call passes a new status to inclui, as the proposal-status and project defaults
		// below also do, so every processaArquivo run adds another set of defaults.
		getStatusPedidoBO().inclui(status);

		return status;

	}

	private StatusProposta getStatusPropostaPadrao() {
		StatusProposta status = new StatusProposta();

		status.setAtivo(true);
		status.setDescricao("Status Proposta padrão");
		status.setPropostaFinalizada(false);

		getStatusPropostaBO().inclui(status);

		return status;
	}

	private Projeto getProjetoPadrao() {
		Projeto projeto = new Projeto();

		projeto.setAtivo(true);
		projeto.setDescricao("Projeto padrão");

		getProjetoBO().inclui(projeto);

		return projeto;
	}

	public StatusPropostaBO<StatusProposta> getStatusPropostaBO() {
		return statusPropostaBO;
	}

	public void setStatusPropostaBO(StatusPropostaBO<StatusProposta> statusPropostaBO) {
		this.statusPropostaBO = statusPropostaBO;
	}

	public ProjetoBO<Projeto> getProjetoBO() {
		return projetoBO;
	}

	public void setProjetoBO(ProjetoBO<Projeto> projetoBO) {
		this.projetoBO = projetoBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		return vendedorBO;
	}

	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public ClienteBO<Cliente> getClienteBO() {
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public StatusPedidoBO<StatusPedido> getStatusPedidoBO() {
		return statusPedidoBO;
	}

	public void setStatusPedidoBO(StatusPedidoBO<StatusPedido> statusPedidoBO) {
		this.statusPedidoBO = statusPedidoBO;
	}

	public MoedaBO<Moeda> getMoedaBO() {
		return moedaBO;
	}

	public void setMoedaBO(MoedaBO<Moeda> moedaBO) {
		this.moedaBO = moedaBO;
	}
}
