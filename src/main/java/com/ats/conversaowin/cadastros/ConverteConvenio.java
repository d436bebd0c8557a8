/*
 * Converts Delphi convênio rows (CARTCON with TIPO '2', joined to CLIENTE and to the CONVERSORJAVA
 * key mappings for city and segment) into ConvenioFinanceiro objects saved through the
 * "convenioFinanceiroBO" bean. The constructor loads three lookup maps once: Java cities and
 * segments by Java id, and existing convênios by accent-free name. Both valida and converterDados
 * clear the previous key mappings and read rows from buscaRegistrosDelphi. For each new name they
 * build the object in preencheDados, include it, add it to the name map, and record the
 * Delphi-to-Java codes in gravarNovoCodigo. Because the name map is shared and grows during the
 * run, a repeated name later in the same run is matched rather than inserted twice.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteConvenio extends ConverteGeneric{
    
	/**
	 * Created lazily by getConverteCidade; the constructor only uses it to load
	 * cidadesJavaChaveId.
	 */
	private ConverteCidade converteCidade;
    private ConverteSegmento converteSegmento;
    
    /**
     * Fetched from the "convenioFinanceiroDAO" bean and used only to report repeated CNPJs in
     * preencheDados.
     */
    private PessoaDAO<ConvenioFinanceiro> pessoaDAO;
    
    /**
     * Keyed by the Java city id, which each row supplies in the CODCIDADEJAVA column from the
     * CONVERSORJAVA join.
     */
    protected HashMap<Long, Cidade> cidadesJavaChaveId;
    protected HashMap<Long, Segmento> segmentosJavaChaveId;
    /**
     * Keys are names with accents removed because the constructor passes true. Valida and
     * converterDados look up and store with the same removeAcentos form, so names differing only
     * in accents count as one convênio.
     */
    protected HashMap<String, ConvenioFinanceiro> conveniosJavaChaveNome;
    
	public ConverteConvenio(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		this.setNomeBeanBO("convenioFinanceiroBO");
		
		// The BO is assigned before buscaConveniosJavaChaveNome runs, because that method reads
		// every existing convênio through getGenericBO().
		this.genericBO 				 = (BO) getApplicationContext().getBean(getNomeBeanBO());
        // These getters create the helper converters on first use, so setters called after
        // construction do not change the maps loaded here.
        this.cidadesJavaChaveId 	 = getConverteCidade().buscaCidadesJavaChaveId();
        this.segmentosJavaChaveId 	 = getConverteSegmento().buscaSegmentosJavaChaveId();
        this.conveniosJavaChaveNome  = buscaConveniosJavaChaveNome(true);
        this.pessoaDAO 		 		 = (PessoaDAO<ConvenioFinanceiro>) getApplicationContext().getBean("convenioFinanceiroDAO");
        
	}
	
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
        try {
        	getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((ConvenioFinanceiro) pojo).getCodigo(), rs.getString("codigo"));
        	getRepoGravaId().GravaIdJava("CLICONVENIO", ((ConvenioFinanceiro) pojo).getCodigo(), rs.getString("codCliente"));
        } catch (SQLException e) {
            getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
        }
    }
	
	@Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		
		ResultSet rs = this.buscaRegistrosDelphi();
		
		int totalErros = 0;
		
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		
		// The mapping table is created and emptied even when the query failed and rs is null.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("CLICONVENIO");
		
		try {
			
		    while (rs.next()) {
		       
		    	try {
			    	
			    	//Se existe convênio gravado com o mesmo nome, não grava
					String nomeConvenio = getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();
			    	// The check uses the trimmed raw name with accents removed, and no default
			    	// name is applied here before the lookup.
			    	if ( !conveniosJavaChaveNome.containsKey( getFuncoesUtil().removeAcentos(nomeConvenio) ) ) {
			    		
			    		ConvenioFinanceiro pojoGeneric = null;
			    		// Passing a null pojo makes preencheDados create a new ConvenioFinanceiro.
			    		pojoGeneric = (ConvenioFinanceiro) preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao );
			    		
			    		// A ValidationException from filling or including this row is caught
			    		// below. The row is counted and logged, and the loop moves on to the next
			    		// row.
			    		genericBO.inclui(pojoGeneric);
			    		// The key comes from the name preencheDados set, which is the trimmed name
			    		// or "CONVÊNIO <codigo>" when it was empty.
			    		conveniosJavaChaveNome.put(getFuncoesUtil().removeAcentos(pojoGeneric.getNome()), pojoGeneric);
			    		
			            gravarNovoCodigo(pojoGeneric, rs);
			            
			    	} else {
			    		
			    		// An existing convênio is not updated; only its code mappings are recorded
			    		// for this Delphi row.
			    		ConvenioFinanceiro pojoGeneric = conveniosJavaChaveNome.get( getFuncoesUtil().removeAcentos(nomeConvenio));
				    	if(pojoGeneric != null) {
				    		gravarNovoCodigo(pojoGeneric, rs);
				    	}
				    	
				    	getLogger().debug("Validando convênio: " + rs.getString("codigo") + " - " + rs.getString("nome"));
			    	}
			    	
		    	} catch (ValidationException e) {
		    														
		    		totalErros++;
		    		
		    		// Alerts are logged before errors, and the history file is saved on every
		    		// failing row rather than once at the end.
		    		LogUtil.addLog("Erro no convênio: " + rs.getString("codigo") + " - " + rs.getString("nome"));
		    		if (e.getMensagens().contemAlertas()) {
		    			for (String mensagem : e.getMensagens().getAlertas()) {
		    				LogUtil.addLog("Alerta: " + mensagem + "\r\n");
		    			}
		    		}
		    		if (e.getMensagens().contemErros()) {
		    			for (String mensagem : e.getMensagens().getErros()) {
		    				LogUtil.addLog("Erro: " + mensagem + "\r\n");
		    			}
		    		}
		    		
		    		LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
		    		
		    	}
		    	
		    	// The bar advances once per row, whether the row was inserted, matched or failed
		    	// validation.
		    	barraProgresso.setValue( barraProgresso.getValue() + 1);
			}
		    			
    	} catch (Exception e) {
		    totalErros++;
		    
		    // Any other exception ends the loop and counts as one more error.
		    // This includes the null rs returned when the query failed, because rs.next() then
		    // throws.
		    getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n" +
		    		" Motivo: " + e.getMessage() + ".\r\n");
	    
		} finally {
			
			try {
				// Runs after both a normal end and an aborted loop; a failure while closing is
				// only logged.
				fechaConexao(rs);
			} catch (Exception e1) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
	    
		return totalErros;
    }
    
	@Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
        
        // Only writes a debug line naming the operation; the filling below is the same for every
        // operation.
        switch (operacao) {
	        case Validacao: getLogger().debug("Validando convênio: "  + rs.getString("codigo") + " - " + rs.getString("nome")); break;
	        case Inclusao:  getLogger().debug("Incluindo convênio: "  + rs.getString("codigo") + " - " + rs.getString("nome")); break;
	        case Alteracao: getLogger().debug("Alterando convênio: "  + rs.getString("codigo") + " - " + rs.getString("nome")); break;
			default: break;
        }
        
        ConvenioFinanceiro retorno;
        if (pojo == null) {
        	retorno = new ConvenioFinanceiro();
        } else {
        	retorno = (ConvenioFinanceiro) pojo;
        }
        
        String nomeConvenio = getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();
        
        retorno.setAtivo(true);
        retorno.setBloqueado(false);
        retorno.setIntermediadorAtivo(true);
        retorno.setDiaFechamento(10);
        retorno.setDiaVencimento(20);
        
        //Pessoa do convênio
        if(getFuncoesUtil().Empty(rs.getString("codCliente")) == false) {
	    	
	        //Telefone
	    	if(getFuncoesUtil().Empty(rs.getString("fone")) == false) {
		        Telefone telefone = new Telefone();
		        // DDI is fixed at 55 for phone, mobile and fax.
		        telefone.setDdi("55");
		        
		        // Only digits are kept. Exactly ten digits are split into a two-digit DDD and an
		        // eight-digit number, so "(51) 3333-4444" becomes "5133334444", giving DDD "51"
		        // and number "33334444". Any other length gets no DDD, and the number is cut to
		        // eight characters by retornaUltimosCaracteres.
		        String telefoneFilial = getFuncoesUtil().retornaSomenteNumeros(rs.getString("fone"));
	        	if(telefoneFilial.length() == 10) {
		        	telefone.setDdd(getFuncoesUtil().copy(telefoneFilial, 1, 2));
		        	telefone.setFone(getFuncoesUtil().copy(telefoneFilial, 3, 8));
		        } else {
		        	telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 8));
		        }
		        retorno.setTelefone(telefone);
	    	}
	    	
	        //Celular
	    	if(getFuncoesUtil().Empty( rs.getString("celular")) == false) {
		        Telefone celular 	 = new Telefone();
		        celular.setDdi("55");
		        
		        String celularFornecedor = getFuncoesUtil().retornaSomenteNumeros(rs.getString("celular"));
		        
		        // Same ten-digit rule as the phone. An eleven-digit mobile therefore takes the
		        // else branch and loses its DDD.
		        if(celularFornecedor.length() == 10) {
		        	celular.setDdd(getFuncoesUtil().copy(celularFornecedor, 1, 2));
		        	celular.setFone(getFuncoesUtil().copy(celularFornecedor, 3, 8));
		        } else {
		        	celular.setFone(getFuncoesUtil().retornaUltimosCaracteres(celularFornecedor, 8));
		        }
		        
		        retorno.setCelular(celular);
	    	}
	    	
	        //Fax
	    	if(getFuncoesUtil().Empty( rs.getString("fax")) == false) {
		        Telefone fax = new Telefone();
		        fax.setDdi("55");
		        
		        String faxFornecedor = getFuncoesUtil().retornaSomenteNumeros(rs.getString("fax"));
		        // Same ten-digit split as the phone and mobile.
		        if(faxFornecedor.length() == 10) {
		        	fax.setDdd(getFuncoesUtil().copy(faxFornecedor, 1, 2));
		        	fax.setFone(getFuncoesUtil().copy(faxFornecedor, 3, 8));
		        } else {
		        	fax.setFone(getFuncoesUtil().retornaUltimosCaracteres(faxFornecedor, 8));
		        }
		        
		        retorno.setFax(fax);
	    	}
	        
	    	//Endereço
			Endereco endereco = new Endereco();		
			if(getFuncoesUtil().Empty(rs.getString("endereco")) == false) {
				endereco.setLogradouro(rs.getString("endereco"));
			} else {
				endereco.setLogradouro(" ");
			}
			
			if(getFuncoesUtil().Empty(rs.getString("bairro")) == false) {
				endereco.setBairro(rs.getString("bairro"));
			}
			
			if(getFuncoesUtil().Empty(rs.getString("CodCidade")) == false) {
				// JDBC column names are matched without regard to case, so "codCidadeJava" reads
				// the CODCIDADEJAVA alias. getLong returns 0 when the join found no mapping, so
				// that case usually ends in the not-found log.
				Long codCidadeJava = rs.getLong("codCidadeJava");
				if(cidadesJavaChaveId.containsKey(codCidadeJava)) {
					endereco.setCidade(cidadesJavaChaveId.get(codCidadeJava));
				} else {
					getLogger().debug("Cidade: " + rs.getString("codCidadeJava") + " não localizado no sistema Java.");
				}
			}
			
			endereco.setVersion(new Date());
			endereco.setNumero("");
			endereco.setTipo(TipoLogradouro.RUA.toString());
			
			if(getFuncoesUtil().Empty(rs.getString("CEP")) == false) {
				Cep cep = new Cep();
				// The CEP is stored exactly as read, without removing punctuation.
				cep.setNumero(rs.getString("CEP"));
				cep.setVersion(new Date());
				endereco.setCep(cep);
			}
			retorno.setEndereco(endereco);
	        
	    	
	        //E-mail
	    	if(getFuncoesUtil().Empty(rs.getString("email")) == false) {
	    		retorno.setEmail(rs.getString("email"));
	    	}
	    	
	        //Dados Cliente
	    	if(getFuncoesUtil().Empty( rs.getString("codSegmento")) == false) {
	    		
	    		// Reads the CODSEGMENTOJAVA alias from the CADSEGM mapping; an unmapped segment
	    		// leaves the convênio without one and is only logged.
	    		Long codSegmentoJava = rs.getLong("codSegmentoJava");
				if(segmentosJavaChaveId.containsKey(codSegmentoJava)) {
					
					Segmento segmento = new Segmento();
					// The Segmento created on the line above is replaced by the shared instance
					// from the map.
					segmento = segmentosJavaChaveId.get(codSegmentoJava);
					
					retorno.setSegmento( segmento );
					
				} else {
					
					getLogger().debug("Segmento: " + rs.getString("codSegmentoJava") + " não localizado no sistema Java.");
				}
	    	}
	    	
	        //Tipo pessoa: Física ou Jurídica
	        if(getFuncoesUtil().retornaStringNotNull(rs.getString("PESSOA_FJ")).equals("J")) {
	        	
	        	Juridica juridica = new Juridica();
	        	// An invalid CNPJ is still stored; the check below only logs it.
	        	if(!getFuncoesUtil().Empty(rs.getString("CGCCPF"))) {
					juridica.setCnpj(rs.getString("CGCCPF"));
					if (!getValidacaoUtil().CNPJValido(rs.getString("CGCCPF"))) {
						getLogger().debug("CNPJ: " + rs.getString("CGCCPF") + " não é válido.");
					}
	        	}
	        	
	        	if(!getFuncoesUtil().Empty(rs.getString("homePage"))) {
					juridica.setHomePage(rs.getString("homePage"));
	        	}
	        	if(!getFuncoesUtil().Empty(rs.getString("INSCEST"))) {
					juridica.setInscricaoEstadual(rs.getString("INSCEST").trim());
	       		}
	         	if(!getFuncoesUtil().Empty(rs.getString("INSCMUNICIPAL"))) {
					juridica.setInscricaoMunicipal(rs.getString("INSCMUNICIPAL").trim());
	       		}
	        	if(!getFuncoesUtil().Empty(rs.getString("NOMEFANTASIA"))) {
					juridica.setNomeFantasia(rs.getString("NOMEFANTASIA"));
	       		}
	        	juridica.setVersion(new Date());
	        	
	        	retorno.setTipoPessoa(juridica);
	        	
	        	// Runs after setTipoPessoa because isCNPJRepetido receives the whole convênio. A
	        	// repeat is logged and does not stop the row.
	        	if(!getFuncoesUtil().Empty(rs.getString("CGCCPF"))) {
					if(pessoaDAO.isCNPJRepetido(retorno)) {
						getLogger().debug("CNPJ: " + rs.getString("CGCCPF") + " repetido.");
					}
	        	}
	        	
	        } else {
	        	
	        	// Any PESSOA_FJ other than "J", including "F" or null, gets an empty Juridica with
	        	// no CPF or CNPJ.
	        	Juridica juridica = new Juridica();
	        	retorno.setTipoPessoa(juridica);
	        }
        }
        
        
        // A blank name becomes "CONVÊNIO " plus the Delphi code, for example "CONVÊNIO 15" for
        // code 15.
        if(getFuncoesUtil().Empty(nomeConvenio)) {
        	nomeConvenio = "CONVÊNIO " + rs.getString("codigo");
        }
        // The apelido is the name limited to 30 characters, while the full name goes to setNome.
        retorno.setApelido(getFuncoesUtil().copy(nomeConvenio, 1, 30));
        retorno.setObservacao(rs.getString("observacao"));
        retorno.setNome(nomeConvenio);
        
        retorno.setVersion(new Date());
        
        return retorno;
    }
    
    @Override
    protected void converterDados( JProgressBar barraProgresso, TextArea memoHistorico) throws Exception{
    	
    	// Unlike valida, this loop has no per-row catch. An exception from any row leaves the
    	// method, and fechaConexao below still runs.
    	ResultSet r = this.buscaRegistrosDelphi();

        getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("CLICONVENIO");
    			
		try {
		while (r.next()) {
        
        	String nomeConvenio = getFuncoesUtil().retornaStringNotNull(r.getString("nome")).trim();
        	if (getFuncoesUtil().Empty(nomeConvenio)) {
        		nomeConvenio = "CONVÊNIO " + r.getString("codigo");
        	}
        	if ( !conveniosJavaChaveNome.containsKey( getFuncoesUtil().removeAcentos(nomeConvenio)) ) {
        		
        		// Uses the base class's two-argument preencheDados; the object it returns is
        		// included as is.
        		ConvenioFinanceiro convenio = (ConvenioFinanceiro) preencheDados(r,  memoHistorico);
        		
        		getGenericBO().inclui(convenio);
        		// Added under the same key used in the check above, so a later row with the same
        		// name is treated as already registered.
        		conveniosJavaChaveNome.put( getFuncoesUtil().removeAcentos(nomeConvenio), convenio);
        		
                gravarNovoCodigo(convenio, r);
        		
        	} else {
        		
		    	getLogger().debug("Convênio: " + r.getString("codigo") + " - " + r.getString("nome") + " já cadastrado.");
        		
		    	ConvenioFinanceiro convenio = conveniosJavaChaveNome.get( getFuncoesUtil().removeAcentos(nomeConvenio));
	    		if(convenio != null) {
	    			
	            	gravarNovoCodigo(convenio, r);
	            }
        	}
        	
        	// Advanced once per processed row; an exception from a row leaves the bar where it
        	// stopped.
        	barraProgresso.setValue( barraProgresso.getValue() + 1);
		}
		
		} finally {
    	try {
    		fechaConexao(r);
    	} catch (Exception e1) {
    		getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
    	}
		}
    }
    
    @Override
    protected ResultSet buscaRegistrosDelphi() {
    	
    	try {
	        // Inicializando variáveis
	        GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
	        // The Statement is not closed here; the ResultSet stays open for the caller, which
	        // closes it through fechaConexao.
	        Statement sql = repoBusca.createStatement();
	        // Executa consulta
	        ResultSet rs = sql.executeQuery("SELECT                                                 \n" +
	        								"    CARTCON.CODIGO,                                    \n" +
	        								"    CARTCON.TIPO,                                      \n" +
	        								"    CARTCON.NOME,                                      \n" +
	        								"    CARTCON.CODCLIENTE,                                \n" +
	        								"    CLIENTE.NOMEFANTASIA,                              \n" +
	        								"    CLIENTE.PESSOA_FJ,                                 \n" +
	        								"    CLIENTE.CGCCPF,                                    \n" +
	        								"    CLIENTE.INSCEST,                                   \n" +
	        								"    CLIENTE.INSCMUNICIPAL,                             \n" +
	        								"    CLIENTE.HOMEPAGE,                                  \n" +
	        								"    CLIENTE.CODCIDADE,                                 \n" +
	        								"    CLIENTE.CODSEGMENTO,                               \n" +
	        								"    CLIENTE.ENDERECO,                                  \n" +
	        								"    CLIENTE.EMAIL,                                     \n" +	  
	        								"    CLIENTE.BAIRRO,                                    \n" +
	        								"    CLIENTE.CEP,                                       \n" +
	        								"    CLIENTE.FONE,                                      \n" +
	        								"    CLIENTE.FAX,                                       \n" +
	        								"    CLIENTE.CELULAR,                                   \n" +
	        								"    CLIENTE.OBSERVACAO,                                \n" +
	        								"    CIDADEJAVA.CHAVEJAVA01 AS CODCIDADEJAVA,           \n" +
	        								"    SEGMENTOJAVA.CHAVEJAVA01 AS CODSEGMENTOJAVA        \n" +
	        								"                                                       \n" +
	        								"FROM                                                   \n" +
	        								"  CARTCON                                              \n" +
	        								"                                                       \n" +
	        								"  LEFT JOIN CLIENTE                                    \n" +
	        								"    ON CLIENTE.CODCLIENTE = CARTCON.CODCLIENTE         \n" +
	        								"                                                       \n" +
	        								"  LEFT JOIN CONVERSORJAVA CIDADEJAVA                   \n" +
	        								"    ON CIDADEJAVA.TABELA = 'CIDADES'                   \n" +
	        								"   AND CIDADEJAVA.CHAVEDELPHI01 = CLIENTE.CODCIDADE    \n" +
	        								"                                                       \n" +
	        								"  LEFT JOIN CONVERSORJAVA SEGMENTOJAVA                 \n" +
	        								"    ON SEGMENTOJAVA.TABELA = 'CADSEGM'                 \n" +
	        								"   AND SEGMENTOJAVA.CHAVEDELPHI01 = CLIENTE.CODSEGMENTO\n" +
	        								"                                                       \n" +
	        								"WHERE                                                  \n" +
	        								"    CARTCON.TIPO = '2'                                 \n");
	        
	        return rs;
	        
        } catch (Exception ex) {
        	
        	getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: "+ ex.getMessage());
        	
        	return null;
        }
    }
    
	public HashMap<String, ConvenioFinanceiro> buscaConveniosJavaChaveNome() {
		// Keys are the names exactly as stored, without removing accents.
		return buscaConveniosJavaChaveNome(false);
	}
    
    public HashMap<String, ConvenioFinanceiro> buscaConveniosJavaChaveNome(Boolean removeAcentos) {
        
    	// HashMap keys are unique, so when two convênios share a name, the one returned later by
    	// buscaTodos replaces the earlier one.
    	HashMap<String, ConvenioFinanceiro> convenios = new HashMap<String, ConvenioFinanceiro>();

    	Collection<Persistent> arrayConvenio = new ArrayList<Persistent>();
        // The empty list created above is discarded and replaced by the result of buscaTodos.
        arrayConvenio = getGenericBO().buscaTodos();
        
        for (Persistent convenio : arrayConvenio) {
            
            String nomeConvenio = (removeAcentos) ? 
            		getFuncoesUtil().removeAcentos( ((ConvenioFinanceiro) convenio).getNome() ) : 
            		((ConvenioFinanceiro) convenio).getNome();
            convenios.put(nomeConvenio,  (ConvenioFinanceiro) convenio);
        }
        
        return convenios;
    }
    
    public HashMap<String, ConvenioFinanceiro> buscaConveniosJavaChaveCNPJ() {
        
    	HashMap<String, ConvenioFinanceiro> convenios = new HashMap<String, ConvenioFinanceiro>();

    	Collection<Persistent> arrayConvenio = new ArrayList<Persistent>();
        arrayConvenio = getGenericBO().buscaTodos();
        
        for (Persistent convenio : arrayConvenio) {
        
        	String tipoPessoaCGC;
            if(((ConvenioFinanceiro) convenio).getTipoPessoa() instanceof Juridica) {
            	
            	Juridica juridica = (Juridica) ((ConvenioFinanceiro) convenio).getTipoPessoa();
            	
            	tipoPessoaCGC = "JURÍDICA_" + 
            		getFuncoesUtil().retornaSomenteNumeros(juridica.getCnpj());
            	
            } else {
            	
            	// Any other tipo pessoa is cast to Fisica. A convênio without one has no document
            	// and is left out of the map.
            	if(((ConvenioFinanceiro) convenio).getTipoPessoa() == null) {
            		continue;
            	}
            	Fisica fisica = (Fisica) ((ConvenioFinanceiro) convenio).getTipoPessoa();
            	
            	tipoPessoaCGC = "FÍSICA_" + 
            		getFuncoesUtil().retornaSomenteNumeros(fisica.getCpf());
            }
            
            convenios.put(tipoPessoaCGC,  (ConvenioFinanceiro) convenio);
        }
        
        return convenios;
    }
    
    public HashMap<String, ConvenioFinanceiro> buscaConveniosJavaChaveCodigo() {
        
    	HashMap<String, ConvenioFinanceiro> convenios = new HashMap<String, ConvenioFinanceiro>();

    	Collection<Persistent> arrayConvenio = new ArrayList<Persistent>();
        arrayConvenio = getGenericBO().buscaTodos();
        
        for (Persistent convenio : arrayConvenio) {
        
            convenios.put(((ConvenioFinanceiro) convenio).getCodigo(),  (ConvenioFinanceiro) convenio);
        }
        
        return convenios;
    }
    
	/**
	 * Creates the city converter for table "CIDADES" on first call, unless one was already set.
	 */
	public ConverteCidade getConverteCidade() {
		
		if(converteCidade == null) {
			converteCidade = new ConverteCidade(getApplicationContext(), getCaminhoBDDelphi(), "CIDADES");
		}
		return converteCidade;
	}

	public void setConverteCidade(ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}
	
	public ConverteSegmento getConverteSegmento() {
		
		if(converteSegmento == null) {
			// The segment converter is built with "CLIENTE" as its Delphi table name.
			converteSegmento = new ConverteSegmento(getApplicationContext(), getCaminhoBDDelphi(), "CLIENTE");
		}
		return converteSegmento;
	}

	public void setConverteSegmento(ConverteSegmento converteSegmento) {
		this.converteSegmento = converteSegmento;
	}
}
