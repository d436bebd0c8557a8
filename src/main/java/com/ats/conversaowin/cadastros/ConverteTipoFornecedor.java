/*
 * Converts supplier-classification rows (codTipo, descTipo) from a Delphi table into
 * TipoFornecedor records through the "tipoFornecedorBO" bean, and links each codTipo to a Java id
 * in a support table. The constructor loads one map of existing records keyed by accent-stripped
 * name. valida and converterDados clear the support table, trim and uppercase each Delphi
 * description, and look it up in that map. A miss is built by preencheDados, inserted, added to
 * the map and linked; a hit is linked to the existing record.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteTipoFornecedor extends ConverteGeneric {

	/**
	 * Keys are removeAcentos(nome) of stored records and are not uppercased at load. Delphi
	 * descriptions are uppercased before lookup, so a stored name that contains lowercase letters
	 * is never matched.
	 */
	protected HashMap<String, TipoFornecedor> tipoFornecedoreJavaChaveNome;

	public ConverteTipoFornecedor(ApplicationContext applicationContext,
			String caminhoBDDelphi, String nomeTabelaDelphi) {
		
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("tipoFornecedorBO");
		// Set before the map below is built, because the lookup reads all records through
		// getGenericBO().
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());

		// Array com os tipos de fornecedores já cadastrados no sistema Java, utilizado para atualizar a conversão
		this.tipoFornecedoreJavaChaveNome = this.buscaTipoFornecedoresJavaChaveNome(true);
	}

	/**
	 * Uses column codTipo of the current row. A SQLException is logged and swallowed, so the row
	 * is left unlinked.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			this.getRepoGravaId().GravaIdJava(
					this.getNomeTabelaDelphi(),
					((TipoFornecedor) pojo).getId(),
					rs.getString("codTipo"));
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	/**
	 * Returns the number of rows that raised ValidationException, plus one if another exception
	 * stops the loop. The bar is advanced once for every row read.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso,
			TextArea memoHistorico) {

		ResultSet rs = buscaRegistrosDelphi();

		int totalErros = 0;

		barraProgresso.setValue(0);
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));

		// Apaga todos os registros na tabela de apoio
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {

			while (rs.next()) {
				try {
					// Example: " caixa " becomes "CAIXA" before accents are removed for the
					// lookup.
					String descTipo = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descTipo")).trim().toUpperCase();

					// Matching is by name only; codTipo is never consulted. The map is refreshed
					// after each insert, so a repeated name later in this run finds the new
					// record.
					if (!tipoFornecedoreJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(descTipo))) {

						PersistentImpl pojoGeneric = null;

						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);

						this.genericBO.inclui(pojoGeneric);
						// The key is taken from the saved name. For a blank description that name
						// is "CLASSIFICACAO FORNECEDOR " plus codTipo, while the lookup on the
						// next blank row uses the blank value. Every blank row in valida therefore
						// inserts a new record.
						tipoFornecedoreJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(((TipoFornecedor) pojoGeneric).getNome()), (TipoFornecedor) pojoGeneric);

						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						PersistentImpl pojoGeneric = tipoFornecedoreJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(descTipo));
						if (pojoGeneric != null) {
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
						this.getLogger().debug( "Validando classificação de fornecedor: " + rs.getString("codTipo") + " - " + rs.getString("descTipo"));
					}
				} catch (ValidationException e) {
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String s : e.getMensagens().getAlertas()) {
							// TODO: Gravar todos os alertas da exceção
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String s : e.getMensagens().getErros()) {
							// TODO: Gravar todos os erros da exceção
						}
					}
				}

				barraProgresso.setValue(barraProgresso.getValue() + 1);

			}

		} catch (Exception e) {
			totalErros++;
			// Any exception other than ValidationException ends the loop; it is logged and
			// counts as one more error.
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		return totalErros;
	}

	/**
	 * Fills a new TipoFornecedor when pojo is null and otherwise overwrites the given one.
	 * operacao selects only the log message. ativo is always set to true.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando classificação de fornecedor: " + rs.getString("codTipo") + " - " + rs.getString("descTipo"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo classificação de fornecedor: " + rs.getString("codTipo") + " - " + rs.getString("descTipo"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando classificação de fornecedor: " + rs.getString("codTipo") + " - " + rs.getString("descTipo"));
			break;
		}
		TipoFornecedor retorno;

		if (pojo == null)
			retorno = new TipoFornecedor();
		else
			retorno = (TipoFornecedor) pojo;

		String descTipo = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descTipo")).trim().toUpperCase();
				
		//Trata erros de registros existentes no Delphi sem descrição
		retorno.setAtivo(true);	
		// Example: codTipo "3" with a blank description gets the name "CLASSIFICACAO FORNECEDOR
		// 3".
		if(this.getFuncoesUtil().Empty(descTipo)){
			descTipo = "CLASSIFICACAO FORNECEDOR " + rs.getString("codTipo");
		}
		retorno.setNome(descTipo);	
		retorno.setVersion(new Date());
		return retorno;
	}

	/**
	 * Exceptions are not caught per row, so the first failure ends the conversion after the
	 * connection is closed.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		ResultSet r = buscaRegistrosDelphi();

		// Apaga todos os registros na tabela de apoio
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
		while (r.next()) {
			String descTipo = this.getFuncoesUtil().retornaStringNotNull(r.getString("descTipo")).trim().toUpperCase();
			// The fallback name is applied before the lookup, so the map key matches the name
			// preencheDados saves. A blank row with the same codTipo as an earlier one then links
			// to that earlier record instead of inserting.
			if(this.getFuncoesUtil().Empty(descTipo)){
				descTipo = "CLASSIFICACAO FORNECEDOR " + r.getString("codTipo");
			}
			
			if (!tipoFornecedoreJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(descTipo))) {

				TipoFornecedor tipoFornecedor = (TipoFornecedor) preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(tipoFornecedor);
				// Adding the key here makes a repeated name later in the same run link to this
				// record.
				tipoFornecedoreJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(descTipo), tipoFornecedor);

				this.gravarNovoCodigo(tipoFornecedor, r);
			} else {
				// Já existe uma classificação de fornecedor com o mesmo nome
				this.getLogger().debug("Classificação de fornecedor: " + r.getString("codTipo") + " - " + r.getString("descTipo") + " já cadastrado.");

				TipoFornecedor tipoFornecedor = tipoFornecedoreJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(descTipo));
				if (tipoFornecedor != null) {
					this.gravarNovoCodigo(tipoFornecedor, r);
				}
			}

			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
		// Exceptions thrown inside the loop propagate to the caller; this close runs in either
		// case.
		try {
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}

	/**
	 * Keeps accents, so its keys differ from those of the map loaded by the constructor.
	 */
	public HashMap<String, TipoFornecedor> buscaTipoFornecedoresJavaChaveNome() {
		return buscaTipoFornecedoresJavaChaveNome(false);
	}

	public HashMap<String, TipoFornecedor> buscaTipoFornecedoresJavaChaveNome(Boolean removeAcentos) {

		HashMap<String, TipoFornecedor> tipoFornecedores = new HashMap<String, TipoFornecedor>();
		Collection<Persistent> arrayTipoFornecedor = new ArrayList<Persistent>();

		arrayTipoFornecedor = this.getGenericBO().buscaTodos();

		for (Persistent tipoFornecedor : arrayTipoFornecedor) {
			// Stored names that become equal after stripping collapse into one entry, and the one
			// put last wins.
			String descTipoFornecedor = (removeAcentos ? this.getFuncoesUtil().removeAcentos(((TipoFornecedor) tipoFornecedor).getNome()) : ((TipoFornecedor) tipoFornecedor).getNome());
			tipoFornecedores.put(descTipoFornecedor, (TipoFornecedor) tipoFornecedor);
		}
		return tipoFornecedores;
	}

	/**
	 * Keyed by getId(), and rebuilt from a new buscaTodos() call each time it is invoked.
	 */
	public HashMap<Long, TipoFornecedor> buscaTipoFornecedoresJavaChaveId() {

		HashMap<Long, TipoFornecedor> tipoFornecedores = new HashMap<Long, TipoFornecedor>();
		Collection<Persistent> arrayTipoFornecedor = new ArrayList<Persistent>();

		arrayTipoFornecedor = this.getGenericBO().buscaTodos();

		for (Persistent tipoFornecedor : arrayTipoFornecedor) {
			tipoFornecedores.put(((TipoFornecedor) tipoFornecedor).getId(), (TipoFornecedor) tipoFornecedor);
		}
		return tipoFornecedores;
	}
}
