/*
 * Converts credit rows (TipoRegistro 'C') from the Creditos table of the source database at
 * caminhoBDDelphi into Credito entities saved through the "creditoBO" bean. The constructor
 * preloads lookup maps of clients, branches and already existing credits. valida and
 * converterDados walk the same query: each inserts a credit whose normalized document is not yet
 * in the credit map, and records the key mapping through gravarNovoCodigo for both new and
 * existing credits. preencheDados builds each Credito from a row, resolving its client and branch
 * through the Java keys the query joins in. Both passes recreate the mapping table and clear this
 * table's rows before reading.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.EnderecoEntregaPedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.google.common.cache.Cache;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteCredito extends ConverteGeneric {

	private ConverteCliente converteCliente;
	private ConverteFilial converteFilial;
	/**
	 * Lookup maps keyed by Java-side code; the credit map uses the trimmed, uppercased document
	 * and is shared by both passes.
	 */
	protected Cache<String, Cliente> clientesJavaChaveCodigo;
	protected HashMap<String, Filial> filiaisJavaChaveCodigo;
	protected HashMap<String, Credito> creditosJavaChaveCodigo;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;

	public ConverteCredito(ApplicationContext applicationContext,
			String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		// The bean name must be set before the getBean lookup below uses it.
		this.setNomeBeanBO("creditoBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(
				this.getNomeBeanBO());

		// getConverteCliente and getConverteFilial create their converters on first use, so these
		// calls also build them.
		this.clientesJavaChaveCodigo = this.getConverteCliente()
				.buscaClientesJavaChaveCodigo();
		this.filiaisJavaChaveCodigo = this.getConverteFilial()
				.buscaFiliaisJavaChaveCodigo();
		// Runs after genericBO is assigned, since loading every existing credit goes through the
		// BO.
		this.creditosJavaChaveCodigo = this.buscaCreditosJavaChaveCodigo();
		this.pedidoConfiguration = (PedidoConfigurationService<PedidoConfiguration>) this
				.getApplicationContext().getBean("pedidoConfigurationService");
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Records the branch code, client code and credit code against the source keys
			// codEmpresa, CodCliente and documento, with unused slots passed as empty strings. It
			// expects filial and pessoa to be set on the credit. SQL errors are only logged, so a
			// failed mapping does not stop the loop.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(),
					((Credito) pojo).getFilial().getCodigo(),
					((Credito) pojo).getPessoa().getCodigo(),
					((Credito) pojo).getCodigo(), "", "", "", "",
					rs.getString("codEmpresa"), rs.getString("CodCliente"),
					rs.getString("documento"),"","","","");
		} catch (SQLException e) {
			this.getLogger()
			.debug("Ocorreu um erro ao gravar o novo código. Motivo: "
					+ e.getMessage());					
		}
	}

	/**
	 * Returns the number of rows rejected with ValidationException. Any other exception ends the
	 * loop early, is logged and counts as one more error.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = this.buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		String docCredito;

		// The maximum is the source row count, because every row, rejected or not, advances the
		// bar by one.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		// Existing mappings for this table are deleted first, so the loop re-records a mapping for
		// every row, whether the credit is new or already known.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			// If the query failed, rs is null and rs.next() throws. The outer catch then counts
			// one error and returns.
			while (rs.next()) {
				try {

					docCredito = this.getFuncoesUtil().retornaStringNotNull(
							rs.getString("documento")).trim().toUpperCase();

					// Keys are trimmed and uppercased, so " ab1" and "AB1" count as the same
					// credit.
					if (!creditosJavaChaveCodigo.containsKey(docCredito)) {
						PersistentImpl pojoGeneric = null;
						pojoGeneric = this.preencheDados(rs, memoHistorico,
								pojoGeneric, TOperacao.Validacao);
						this.genericBO.inclui(pojoGeneric);
						// The new credit is added to the map right after insertion, so a later row
						// with the same document takes the else branch and is not inserted twice.
						this.creditosJavaChaveCodigo.put(docCredito, (Credito) pojoGeneric);
						this.gravarNovoCodigo(pojoGeneric,
								rs);

					} else {
						// For a known credit only the mapping is rewritten; its stored values are
						// not updated.
						PersistentImpl pojoGeneric = this.creditosJavaChaveCodigo
								.get(docCredito);
						if (pojoGeneric != null) {
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
						this.getLogger()
								.debug("Validando crédito: "
										+ rs.getString("documento") + " - Data: "
										+ this.getFuncoesUtil().formataDataHora(rs.getDate("dataCredito"), "dd/MM/yyyy"));					
					}
				} catch (ValidationException e) {

					// Each rejected row counts once, however many messages the exception carries.
					totalErros++;

					if (e.getMensagens().contemAlertas()) {
						for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
						}
					}

					if (e.getMensagens().contemErros()) {
						for (String s : (List<String>) (List) e.getMensagens().getErros()) {
						}
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			this.getLogger()
					.debug("Ocorreu um erro ao tentar validar a tabela: "
							+ this.getNomeTabelaDelphi()
							+ "\r\n Motivo: "
							+ e.getMessage() + ".\r\n");
		} finally {
			try {
				// Closing happens in finally so the source connection is released even after an
				// unexpected exception.
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger()
						.debug("Erro ao fechar conexão delphi. Tabela: "
								+ this.getNomeTabelaDelphi() + ".");
			}
		}
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs,
			TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		// The operation only selects the log message; the filling below is the same for every
		// operation.
		switch (operacao) {

		case Validacao:
			this.getLogger().debug(
					"Validando crédito: " + rs.getString("documento")
							+ " - Data: "
							+ this.getFuncoesUtil().formataDataHora(rs.getDate("dataCredito"), "dd/MM/yyyy"));					
			break;

		case Inclusao:
			this.getLogger().debug(
					"Incluindo crédito: " + rs.getString("documento")
							+ " - Data: "
							+ this.getFuncoesUtil().formataDataHora(rs.getDate("dataCredito"), "dd/MM/yyyy"));					
			break;

		case Alteracao:
			this.getLogger().debug(
					"Alterando crédito: " + rs.getString("documento")
							+ " - Data: "
							+ this.getFuncoesUtil().formataDataHora(rs.getDate("dataCredito"), "dd/MM/yyyy"));					
			break;
		}

		Credito retorno;
		// A null pojo means a new Credito; otherwise the given instance is overwritten in place.
		if (pojo == null) {
			retorno = new Credito();
		} else {
			retorno = (Credito) pojo;
		}

		String docCredito = this.getFuncoesUtil()
				.retornaStringNotNull(rs.getString("documento")).trim()
				.toUpperCase();
		String codClienteJava = this.getFuncoesUtil().retornaStringNotNull(
				rs.getString("CodClienteJava"));
		String codFilialJava = this.getFuncoesUtil().retornaStringNotNull(
				rs.getString("CodFilialJava"));

		retorno.setCodigo(docCredito);
		retorno.setDataCredito(rs.getDate("dataCredito"));
		retorno.setVersion(new Date());
		retorno.setValorCredito(rs.getDouble("valorCredito"));
		retorno.setValorUtilizado(rs.getDouble("ValorUtilizado"));
		retorno.setObservacao("");

		// getLong returns 0 for both a zero and a SQL NULL codCliente, and both cases get the
		// walk-in client from the order configuration. That call throws ConfigurationException if
		// the bean was not found.
		if (rs.getLong("codCliente") == 0) {
			retorno.setPessoa(this.getPedidoConfiguration().getVendedorCliente()
					.getClienteAvulso());
		} else if (!this.getFuncoesUtil().Empty(rs.getString("codClienteJava"))) {
			Cliente pessoa = clientesJavaChaveCodigo.get(this
					.getFuncoesUtil().retornaStringNotNull(
							rs.getString("codClienteJava")));
			if (pessoa != null) {
				retorno.setPessoa(pessoa);
				EnderecoEntregaPedido enderecoEntregaPedido = new EnderecoEntregaPedido();
				enderecoEntregaPedido.setVersion(new Date());
				enderecoEntregaPedido.setEnderecoEntrega(pessoa.getEndereco());
			}
		}

		// The branch is set only when the source company code is non-empty and its mapped Java
		// code is present in the branch map.
		if (!this.getFuncoesUtil().Empty(rs.getString("CodEmpresa"))) {
			if (this.filiaisJavaChaveCodigo.containsKey(codFilialJava)) {
				retorno.setFilial(this.filiaisJavaChaveCodigo.get(codFilialJava));
			}
		}
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso,
			TextArea memoHistorico) throws Exception {

		String docCredito;

		// Unlike valida, no exception is caught here: any failure ends the conversion and
		// propagates after the connection is closed in finally.
		ResultSet r = this.buscaRegistrosDelphi();
		try {
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		while (r.next()) {

			docCredito = this.getFuncoesUtil()
					.retornaStringNotNull(r.getString("documento")).trim()
					.toUpperCase();

			// Same dedupe rule as valida: an existing credit is logged as already registered and
			// only gets its mapping rewritten.
			if (!creditosJavaChaveCodigo.containsKey(docCredito)) {
				Credito credito = (Credito) this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(credito);
				this.creditosJavaChaveCodigo.put(docCredito, credito);
				this.gravarNovoCodigo(credito, r);
			} else {

				this.getLogger()
						.debug("Crédito: "
								+ r.getString("documento") + " - Data: "
								+ this.getFuncoesUtil().formataDataHora(r.getDate("dataCredito"), "dd/MM/yyyy") + " já cadastrado.");
				
				Credito credito = creditosJavaChaveCodigo.get(docCredito);
				if (credito != null) {
					this.gravarNovoCodigo(credito, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
			try {
				this.fechaConexao(r);
			} catch (Exception e) {
				this.getLogger()
						.debug("Erro ao fechar conexão delphi. Tabela: "
								+ this.getNomeTabelaDelphi() + ".");
			}
		}
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		Statement sql;
		ResultSet rs;
		try {
			// Both joins are left outer joins on ConversorJava, so credits without a branch or
			// client mapping still come back, with null CodFilialJava or CodClienteJava. The
			// aliases match the column names read in preencheDados.
			GenericRepository repoBusca = GenericRepository
					.getInstance(this.getCaminhoBDDelphi());
			sql = repoBusca.createStatement();

			rs = sql.executeQuery(

			"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.CodEmpresa,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  FilialJava.ChaveJava01    As CodFilialJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.Documento,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.Codcliente,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  ClienteJava.ChaveJava01   As CodClienteJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.DataMovimento    As DataCredito,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.ValorMovimento   As ValorCredito,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.Valoraproveitado As ValorUtilizado,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "  Creditos.Usuarioinc As Usuario\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "From Creditos\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "Left Outer Join ConversorJava  FilialJava On FilialJava.Tabela        = 'FILIAIS'\t\t\t\t\t\n"
			+ "                                         And FilialJava.ChaveDelphi01 = Creditos.CodEmpresa\t\t\n"
			+ "Left Outer Join ConversorJava  ClienteJava On ClienteJava.Tabela        = 'CLIENTE'\t\t\t\t\n"
			+ "                                          And ClienteJava.ChaveDelphi01 = Creditos.CodCliente\t\t\n"
			+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			+ "Where Creditos.TipoRegistro = 'C'\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
			);
			
			return rs;
		} catch (Exception ex) {
			// On failure the error is logged and null is returned, which callers see as a null
			// ResultSet.
			this.getLogger().debug(
					"Erro ao buscar dados na tabela \""
							+ this.getNomeTabelaDelphi() + "\" do delphi: "
							+ ex.getMessage());
		}
		return null;
	}



	/**
	 * Keys are uppercased codes of every stored credit; if two credits share a code, the last one
	 * read wins.
	 */
	public HashMap<String, Credito> buscaCreditosJavaChaveCodigo() {
		HashMap<String, Credito> creditos = new HashMap<String, Credito>();
		Collection<Persistent> arrayCredito = new ArrayList<Persistent>();

		arrayCredito = this.getGenericBO().buscaTodos();

		for (Persistent credito : arrayCredito) {
			creditos.put(
					((Credito) credito).getCodigo().toUpperCase(),
					(Credito) credito);
		}
		return creditos;
	}

	public ConverteCliente getConverteCliente() {
		if (converteCliente == null) {
			converteCliente = new ConverteCliente(this.getApplicationContext(),
					this.getCaminhoBDDelphi(), "CLIENTE");
		}
		return converteCliente;
	}

	public void setConverteCliente(ConverteCliente converteCliente) {
		this.converteCliente = converteCliente;
	}

	public ConverteFilial getConverteFilial() {
		if (converteFilial == null) {
			converteFilial = new ConverteFilial(this.getApplicationContext(),
					this.getCaminhoBDDelphi(), "FILIAIS");
		}
		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	/**
	 * Fails fast with ConfigurationException when the bean was not injected, rather than returning
	 * null.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null)
			throw new ConfigurationException("Bean pedidoConfiguration não encontrado");

		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(
			PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

}
