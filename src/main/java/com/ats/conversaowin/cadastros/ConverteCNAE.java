package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Cnae;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Classe para conversão da tabela de CNAE do delphi
 * em CNAE java.
 *
 */
public class ConverteCNAE extends ConverteGeneric {


	protected HashMap<String, Cnae> CNAEJavaChaveCodigo = new HashMap<String, Cnae>();

	/**
	 * Construtor da classe.
	 * 
	 * @param applicationContext - Contesto da aplicação.
	 * @param caminhoBDDelphi - Caminho onde se encontra o arquivo do banco de dados delphi.
	 * @param nomeTabelaDelphi - Nome da tabela que sera feita a conversão.
	 */
	public ConverteCNAE(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {

		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("cnaeBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		// The existing CNAEs are read once, here. Codes included later in the run are not added to
		// this map.
		this.CNAEJavaChaveCodigo = this.buscaCNAEJavaChaveCodigo();
	}
	
	/**
	 * CNAE não grava o novo código na tabela de controle.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {

	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

		ResultSet rs = this.buscaRegistrosDelphi();
		
		String codCNAE = "";
		int totalErros = 0;

		
		barraProgresso.setValue(0);
		
		barraProgresso.setMaximum(this.totalRegistrosDelphi(getNomeTabelaDelphi()));

		try {

			while (rs.next()) {
				
				try {
					
					// The code is trimmed before the lookup, so Delphi values with padding still
					// match the Java key. The query already excludes null and empty codes, so
					// getString does not return null here.
					codCNAE = rs.getString("codCNAE").trim();

					if (!CNAEJavaChaveCodigo.containsKey(codCNAE)) {

						// Variavel usada para montagem do objeto e depois inclusão após validação.
						PersistentImpl pojoGeneric = null;
		
						// Preenche os dados do objeto
						pojoGeneric = this.preencheDados(rs, memoHistorico);
						
						// gravarNovoCodigo is empty for CNAE, so inclusion is the only effect of a
						// new code.
						this.getGenericBO().inclui(pojoGeneric);
						
						// verificar se precisa colocar o bricodigo que e por um unica vez antes do for
						this.gravarNovoCodigo(pojoGeneric, rs);
		
					} else {
						
						PersistentImpl pojoGeneric = CNAEJavaChaveCodigo.get(codCNAE);
						
						if (pojoGeneric!=null) {
						
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
						
					}					
					
					
				} catch (ValidationException e) {

					totalErros++;

					// The log shows the raw code, without the trim used for the lookup.
					LogUtil.addLog("CNAE: " + rs.getString("codCNAE") + "\n");

					if (e.getMensagens().contemAlertas()) {

						for (String mensagem : e.getMensagens().getAlertas()) {

							LogUtil.addLog("Alerta: " + mensagem + "\n");
						}
					}

					if (e.getMensagens().contemErros()) {

						for (String mensagem : e.getMensagens().getErros()) {

							LogUtil.addLog("Erro: " + mensagem + "\n");
						}
					}

					LogUtil.salvaTxtHistorico();

				}

				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}

		} catch (Exception e) {
			totalErros++;

			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: "
					+ e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();

			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\r\n Motivo: " + e.getMessage() + ".\r\n");

		} finally {
			
			try {
				
				this.fechaConexao(rs);
				
			} catch (Exception e) {
				
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
			
		}

		LogUtil.salvaTxtHistorico();

		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		Cnae retorno;
		
		if (pojo == null) {
			
			retorno = new Cnae();
			
		} else {
			
			retorno = (Cnae) pojo;
		}

		retorno.setAtivo(true);
		retorno.setCodigoCnae(rs.getString("codCNAE").trim());
		// The query returns only Codcnae, so the description is filled with the code as well.
		retorno.setDescricao(rs.getString("codCNAE").trim());


		return retorno;
	}

	/**
	 * Metodo que faz a redefinição da função original, buscando os códigos CNAE distintos
	 * cadastrados nas filiais do delphi.
	 * Esse método esta fazendo o buscar em uma cláusula diferente da qual esta na classe principal.
	 * 
	 * @return ResultSet se houver sucesso, null no caso de falha. 
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {

		ResultSet rs = null;

		try {

			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			// DISTINCT returns each code once, and Coalesce drops both null and empty codes. The
			// filter must match the one in totalRegistrosDelphi so that the progress bar maximum
			// equals the number of rows read. JDBC column lookup ignores case, so "codCNAE" reads
			// Codcnae.
			rs = sql.executeQuery("select Distinct filiais.Codcnae from filiais where Coalesce(filiais.Codcnae,'') <> ''");

			return rs;

		} catch (Exception ex) {

			this.getLogger().debug("Erro ao buscar dados na tabela \"Filiais\" do delphi: " + ex.getMessage());
			// With a null result, rs.next() throws in valida, where it is caught and logged as a
			// table error. In converterDados the exception propagates.
			return null;
		}
	}
	
	/**
	 * Metodo que faz a redefinição da função original, contando os códigos CNAE distintos
	 * cadastrados nas filiais do delphi.
	 * Esse método esta fazendo o buscar em uma cláusula diferente da qual esta na classe principal.
	 * 
	 * @return Total de registros se houver sucesso, -1 no caso de falha. 
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {

		int totalRegistros = -1;
		ResultSet rs = null;
		Statement sql = null;

		try {

			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			sql = repoBusca.createStatement();

			// Counts the same set of codes that buscaRegistrosDelphi returns.
			rs = sql.executeQuery("select Count(Distinct filiais.Codcnae) as Total from filiais where Coalesce(filiais.Codcnae,'') <> ''");

			if (rs.next()) {

				totalRegistros = rs.getInt("TOTAL");

			}

			this.fechaConexao(rs);

		} catch (Exception ex) {

			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela \"Filiais\" do delphi: " + ex.getMessage());
			this.fechaConexao(sql);
			// -1 marks a failed count.
			return -1;
		}

		return totalRegistros;
	}

	/**
	 * Método que faz o grande loop objeto por objeto na leitura do ResultSet fornecido anteriormente.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		ResultSet r = this.buscaRegistrosDelphi();
		String codCNAE = "";

		// Enquanto houver registros...
		try {
		while (r.next()) {

			codCNAE = r.getString("codCNAE").trim();

			if (!CNAEJavaChaveCodigo.containsKey(codCNAE)) {

				Cnae cnae = (Cnae) this.preencheDados(r, memoHistorico);
				
				this.getGenericBO().inclui(cnae);
				
				this.gravarNovoCodigo(cnae, r);

			} else {

				Cnae cnae = CNAEJavaChaveCodigo.get(codCNAE);
				
				if (cnae != null) {
					
					this.gravarNovoCodigo(cnae, r);
				}

			}
			
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
		try {
			
			this.fechaConexao(r);
			
		} catch (Exception e) {
			
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}

	public HashMap<String, Cnae> buscaCNAEJavaChaveCodigo() {

		Collection<Persistent> arrayCNAE = new ArrayList<Persistent>();
		HashMap<String, Cnae> cnaes = new HashMap<String, Cnae>();
		
		arrayCNAE = this.getGenericBO().buscaTodos();
		
		for (Persistent cnae : arrayCNAE) {
			// Keyed by the stored code, which is compared with the trimmed Delphi code.
			cnaes.put(((Cnae) cnae).getCodigoCnae(), (Cnae) cnae);
		}

		return cnaes;

	}

}
