package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosRelacionamentoGradeImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.vendor.example")
@SuppressWarnings({"unchecked", "rawtypes"})
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	// Builds the grade relationships of a product for export. Each step is timed with a StopWatch,
	// and the timings are logged at trace.
	private ArrayDadosRelacionamentoGradeImportacaoECF carregaRelacionamentosGrade(Produto prod) {
		StopWatch sw = new StopWatch("Grades do produto id=" + prod.getId());

		ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade = new ArrayDadosRelacionamentoGradeImportacaoECF();
		// The array is sized from the list before the loop, and the loop fills it by position. A
		// null list gives a zero-length array rather than a null field.
		DadosRelacionamentoGradeProdutoImportacaoECF[] arrayRelacionamentosGrade = new DadosRelacionamentoGradeProdutoImportacaoECF[prod.getRelacionamentosGrade() == null ? 0 : prod.getRelacionamentosGrade().size()];

		if (prod.getRelacionamentosGrade() != null) {

			sw.start("Carregando a lista de relacionamentos de grade...");
			PersistentUtil.inicializa(prod.getRelacionamentosGrade());

			List<RelacionamentoGrade> relacionamentos = prod.getRelacionamentosGrade();
			Integer indice = 0;
			sw.stop();

			sw.start("Carregando as descrições de relacionamentos de grade...");
			Map<Long, ChaveValor<String, String>> descricoesGrades = getRelacionamentoGradeBO().getDescricoes(prod);
			sw.stop();

			for (RelacionamentoGrade relacionamentoAux : relacionamentos) {

				sw.start("Montando a grade do relacionamento " + relacionamentoAux.getId());
				DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade = preencheDadosRelacionamentoGrade(relacionamentoAux, descricoesGrades);
				sw.stop();

				arrayRelacionamentosGrade[indice] = relacionamentoGrade;
				indice = indice + 1;
			}
		}

		arrayDadosRelacionamentoGrade.setRelacionamentoGrade(arrayRelacionamentosGrade);

		logger.trace("Tempo do processamento das grades: " + sw.prettyPrint());

		return arrayDadosRelacionamentoGrade;
	}

	// Maps one grade relationship to its export form. The description is taken from the map, with
	// the key as the short form and the value as the long form.
	private DadosRelacionamentoGradeProdutoImportacaoECF preencheDadosRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade, Map<Long, ChaveValor<String, String>> descricoesGrades) {
		StopWatch sw = new StopWatch("Montando os dados do relacionamento de grade id=" + relacionamentoGrade.getId());

		sw.start("Dados principais...");
		DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();
		relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
		relacionamento.setVersion(relacionamentoGrade.getVersion());
		relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
		// Maximum and minimum stock are always sent as zero, whatever the relationship holds.
		relacionamento.setEstoqueMaximo(Double.valueOf(0));
		relacionamento.setEstoqueMinimo(Double.valueOf(0));
		relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
		// The reference is cut to 20 characters. Other text fields here and in the mappings below
		// are cut to the sizes passed to limitaTamanho.
		relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(relacionamentoGrade.getReferencia()), 20));
		sw.stop();

		sw.start("Montando a descrição da grade...");
		// The map from getDescricoes must hold an entry for every relationship id of the product.
		// The lookup key is the id after longNotNull, so it is the same value sent in
		// idRelacionamentoGrade.
		ChaveValor<String, String> descricoes = descricoesGrades.get(relacionamento.getIdRelacionamentoGrade());
		relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho((String) descricoes.getValor(), 50));
		relacionamento.setDescricao(StringUtil.limitaTamanho((String) descricoes.getChave(), 15));
		sw.stop();

		logger.trace("Tempo para montar a grade: " + sw.shortSummary());

		return relacionamento;
	}

	@Override
	public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();

		// Each call is logged at warn with the id and date it received.
		logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
		try {
			// Both client sync versions lock the same monitor. Calls on this instance therefore
			// run the date check and the query one at a time.
			synchronized (this) {
				// The query uses the date returned by verificaDataVersionUltimoId together with
				// the last synced id, not the raw date sent by the caller.
				Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
				List<Cliente> clientes = NullUtil.listNotNull((List) getClienteBO().getPessoaParaSincronizacaoECF(version, ultimoIdSincronizado, Cliente.class));
				// With no clients found, the array object is returned without setClientes being
				// called.
				if (!NullUtil.isEmpty(clientes)) {
					DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
					Integer i = 0;
					for (Cliente clie : clientes) {
						itens[i] = carregaDadosCliente(clie);
						i = i + 1;
					}
					arrayClientes.setClientes(itens);
				}
			}
			return arrayClientes;
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de clientes", msg, e);
		}
	}

	@Override
	public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();

		logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
		try {
			synchronized (this) {
				Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
				List<Cliente> clientes = NullUtil.listNotNull((List) getClienteBO().getPessoaParaSincronizacaoECF_v2(version, ultimoIdSincronizado, Cliente.class));
				if (!NullUtil.isEmpty(clientes)) {
					DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
					Integer i = 0;
					for (Cliente clie : clientes) {
						itens[i] = carregaDadosCliente(clie);
						i = i + 1;
					}
					arrayClientes.setClientes(itens);
				}
			}
			return arrayClientes;
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de clientes", msg, e);
		}
	}

	@SuppressWarnings("unused")
	private ListaMensagens toListaMensagens(Exception e) {
		return getExceptionTranslationService().toListaMensagens(e);
	}

	@Override
	public DadosClienteJavaImportacaoECF buscaDadosCliente(String codigoCliente) throws ValidationException {
		DadosClienteJavaImportacaoECF dadosCliente = new DadosClienteJavaImportacaoECF();

		try {
			// A null or empty code returns a blank client object, not an error.
			if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoCliente))) {
				Pessoa cliente = getPessoaBO().buscaPeloCodigo(codigoCliente);
				if (PersistentUtil.isNull(cliente)) {
					// This not-found error is caught by the handler below, logged at warn and
					// rethrown with the text from montaMensagem.
					throw new ValidationException(MessageFormat.format("Não foi encontrado um cliente cadastrado com o código informado. Código informado: {0}", codigoCliente));
				} else {
					dadosCliente = carregaDadosCliente(cliente);
				}
			}
			return dadosCliente;
		} catch (Exception e) {
			logger.warn("Erro ao obter os dados do cliente.", e);
			throw new ValidationException(montaMensagem(e), e);
		}
	}

	@Override
	public ArrayDadosFiliaisJavaSincronizacaoECF sincronizaDadosFiliaisJava(XMLGregorianCalendar dataVersion) throws ValidationException {		
		Collection<Filial> filiais = new ArrayList<Filial>();
		// Without a date every branch is sent. With a date only the branches returned for that
		// version are sent.
		Date version = converteData(dataVersion);
			
			if(version == null) {
				filiais = NullUtil.collectionNotNull(getFilialBO().buscaTodos());
			} else {
				filiais = NullUtil.collectionNotNull(getFilialBO().getFiliaisParaSincronizacaoECF(version));
			}												
		
		if (!NullUtil.isEmpty(filiais) && filiais.size() > 0) {
			ArrayDadosFiliaisJavaSincronizacaoECF arrayFiliais = new ArrayDadosFiliaisJavaSincronizacaoECF();			
			
			DadosFilialJavaImportacaoECF[] dados = new DadosFilialJavaImportacaoECF[filiais.size()];
			int i = 0;
			for(Filial f : filiais) {
				dados[i] = carregaDadosFilial(f);
				i++;
			}
			
			arrayFiliais.setFiliais(dados);
			return arrayFiliais;
		}
		
		return new ArrayDadosFiliaisJavaSincronizacaoECF();
	}
	
	// Maps a person to the client export record. Strings are null-defaulted and cut to fixed
	// lengths, and the active flag becomes "S" or "N".
	private DadosClienteJavaImportacaoECF carregaDadosCliente(Pessoa clie) {
		DadosClienteJavaImportacaoECF dadosClie = new DadosClienteJavaImportacaoECF();

		dadosClie.setId(clie.getId());
		dadosClie.setVersion(DateUtil.dataHoraParaString(clie.getVersion()));
		dadosClie.setCodigo(clie.getCodigo());
		dadosClie.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(clie.getNome()), 60));
		dadosClie.setAtivo(NullUtil.booleanNotNull(clie.getAtivo()) ? "S" : "N");

		// Any tipoPessoa that is not Fisica is cast to Juridica.
		if ((Object) clie.getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica) (Object) clie.getTipoPessoa();
			dadosClie.setCpf(StringUtil.limitaTamanho(NullUtil.stringNotNull(fisica.getCpf()), 18));
			// Documents that do not apply are sent as empty strings, not null.
			dadosClie.setCnpj("");
			dadosClie.setIe("");
			dadosClie.setIm("");
		} else {
			Juridica juridica = (Juridica) (Object) clie.getTipoPessoa();
			dadosClie.setCpf("");
			dadosClie.setCnpj(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getCnpj()), 18));
			dadosClie.setIe(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 15));
			dadosClie.setIm(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()), 15));
		}

		// The phone fields are set only when both the phone and its number exist. Otherwise they
		// keep the object's default.
		if ((clie.getCelular() != null) && (clie.getCelular().getFone() != null)) {
			dadosClie.setCelular(clie.getCelular().getFone());
		}

		// Email is passed through unchanged, with no null default or length limit.
		dadosClie.setEmail(clie.getEmail());

		if ((clie.getTelefone() != null) && (clie.getTelefone().getFone() != null)) {
			dadosClie.setFone(clie.getTelefone().getFone());
		}

		// Nested parts are optional. The zip code, city and state are each filled only when
		// present, and the state only inside a present city.
		if (!PersistentUtil.isNull(clie.getEndereco())) {
			Endereco end = clie.getEndereco();
			dadosClie.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
			if (!PersistentUtil.isNull(end.getCep())) {
				dadosClie.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
			}
			if (!PersistentUtil.isNull(end.getCidade())) {
				dadosClie.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
				dadosClie.setCodIBGE(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
				if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
					dadosClie.setUf(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
				}
			}
			dadosClie.setComplemento(NullUtil.stringNotNull(end.getComplemento()));
			dadosClie.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
			dadosClie.setNro(NullUtil.stringNotNull(end.getNumero()));
		}

		// Only a Cliente carries a delivery address. A plain Pessoa found by buscaDadosCliente
		// sends none of the delivery fields.
		if (clie instanceof Cliente) {
			Cliente cliente = (Cliente) clie;
			if (!PersistentUtil.isNull(cliente.getEnderecoEntrega())) {
				Endereco end = cliente.getEnderecoEntrega();
				dadosClie.setBairroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
				if (!PersistentUtil.isNull(end.getCep())) {
					dadosClie.setCepEnt(NullUtil.stringNotNull(end.getCep().getNumero()));
				}
				if (!PersistentUtil.isNull(end.getCidade())) {
					dadosClie.setCidadeEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
					dadosClie.setCodIBGEEnt(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
					if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
						dadosClie.setUfEnt(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
					}
				}
				dadosClie.setComplementoEnt(NullUtil.stringNotNull(end.getComplemento()));
				dadosClie.setLogradouroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
				dadosClie.setNroEnt(NullUtil.stringNotNull(end.getNumero()));
			}
		}

		return dadosClie;
	}
	
	// Maps a branch to its export record, using the same "S"/"N" flag and length limits as for
	// clients.
	private DadosFilialJavaImportacaoECF carregaDadosFilial(Filial filial) {
		// A null branch, or one without an id, yields an empty object rather than null. Array
		// entries built from it are therefore never null.
		if (filial != null && filial.getId() != null) {
    		DadosFilialJavaImportacaoECF dadosFilial = new DadosFilialJavaImportacaoECF();
    		
    		dadosFilial.setIdFilialJava(NullUtil.longNotNull(filial.getId()));
    		dadosFilial.setAtiva(NullUtil.booleanNotNull(filial.getAtivo()) ? "S": "N" );
    		dadosFilial.setCodigo(NullUtil.stringNotNull(filial.getCodigo()));
    		dadosFilial.setCodigoFilial(NullUtil.stringNotNull(filial.getCodigoFilial()));
    		dadosFilial.setNome( StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getNome()), 60));
    		dadosFilial.setEmail(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getEmail()), 50));
    		
    		// Here a related record counts as present only when it has an id. This applies to
    		// cnae, phone, address, city, state and zip code.
    		if(filial.getCnae() != null && filial.getCnae().getId() != null) {
    			dadosFilial.setCnae(NullUtil.stringNotNull(filial.getCnae().getCodigoCnae()));
    		} else {
    			dadosFilial.setCnae("");
    		}
    		
    		if(filial.getTelefone() != null && filial.getTelefone().getId() != null) {    			
    			StringBuilder tel = new StringBuilder();

    			// The parts are joined with no separators. For example, DDI "55", DDD "11" and
    			// fone "12345678" give "551112345678".
    			tel.append(NullUtil.stringNotNull(filial.getTelefone().getDdi()));
    			tel.append(NullUtil.stringNotNull(filial.getTelefone().getDdd()));
    			tel.append(NullUtil.stringNotNull(filial.getTelefone().getFone()));

    			dadosFilial.setTelefone(tel.toString());
    		} else {
    			dadosFilial.setTelefone("");
    		}
    		
    		// Unlike clients, a branch with no tipoPessoa is allowed. It simply sends no document
    		// fields.
    		if(filial.getTipoPessoa() != null) {
    			if((Object) filial.getTipoPessoa() instanceof Juridica) {
    				Juridica juridica = (Juridica) (Object) filial.getTipoPessoa();
    				
    				dadosFilial.setCpfCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
    				dadosFilial.setInscricaoMunicipal(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
    				dadosFilial.setNomeFantasia(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getNomeFantasia()), 30));
    				dadosFilial.setInscricaoEstadual(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 14));
    				
    			}  else {
    				Fisica fisica = (Fisica) (Object) filial.getTipoPessoa();
    				
    				dadosFilial.setCpfCnpj(NullUtil.stringNotNull(fisica.getCpf()));
    			}
    		}
    		
    		// Only these three regimes are copied by name. Any other value leaves regimeTributario
    		// unset.
    		if(filial.getRegimeTributario() != null) {
    			RegimeTributario regTribut = filial.getRegimeTributario();
    			if(regTribut.equals(RegimeTributario.LUCRO_REAL)) {
    				dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_REAL.name());
    			} else if (regTribut.equals(RegimeTributario.SIMPLES_NACIONAL)) {
    				dadosFilial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL.name());
    			} else if (regTribut.equals(RegimeTributario.LUCRO_PRESUMIDO)) {
    				dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO.name());
    			}
    		}
    		
    		if(filial.getEndereco() != null && filial.getEndereco().getId() != null) {
    			Endereco end = filial.getEndereco();
    			
    			dadosFilial.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 50));
    			dadosFilial.setNro(NullUtil.stringNotNull(end.getNumero()));
    			dadosFilial.setComplemento(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getComplemento()), 60));
    			dadosFilial.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
    			
    			if(end.getCidade() != null && end.getCidade().getId() != null) {
    				Cidade cidade = end.getCidade();
    				
    				dadosFilial.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(cidade.getNome()), 30));
    				// The IBGE code is sent as text, unlike the client, where it is an integer.
    				dadosFilial.setCodIBGE(NullUtil.integerNotNull(cidade.getCodigoIBGE()).toString());
    				
    				if(cidade.getEstado() != null && cidade.getEstado().getId() != null) {
    					dadosFilial.setUf(NullUtil.stringNotNull(cidade.getEstado().getUf()));
    				}
    			}
    			
    			if(end.getCep() != null && end.getCep().getId() != null) {
    				dadosFilial.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
    			}
    		}
    		
    		return dadosFilial;
    	}    	
		return new DadosFilialJavaImportacaoECF();
	}

}
