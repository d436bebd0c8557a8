package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTabelaIBPTImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
	
	@Override
	public ArrayDadosCSTJavaSincronizacaoECF sincronizaDadosCSTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException{
		ArrayDadosCSTJavaSincronizacaoECF arrayCST =  new ArrayDadosCSTJavaSincronizacaoECF();
		
		try{
			synchronized (this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CST DE ID: {0}.", ultimoIdSincronizado));
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, CST.class);

				List<CST> csts = NullUtil.listNotNull(getCstBO().getCSTSParaSincronizacaoECF(version, ultimoIdSincronizado));
				DadosCSTJavaSincronizacaoECF[] dados = new DadosCSTJavaSincronizacaoECF[csts.size()];
				Integer i = 0;
				for (CST cst : csts) {
					DadosCSTJavaSincronizacaoECF dadosCST = new DadosCSTJavaSincronizacaoECF();
					dadosCST.setIdCST(NullUtil.longNotNull(cst.getId()));
					dadosCST.setVersion(DateUtil.dataHoraParaString(cst.getVersion()));
					dadosCST.setAtivo(NullUtil.booleanNotNull(cst.getAtivo()) ? "S" : "N");
					dadosCST.setCst(NullUtil.stringNotNull(cst.getCodigoCST()));
					dadosCST.setParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
					dadosCST.setParteNaoTributadaIPI(cst.getIsentoOutrasIPI().name());
					
					dados[i] = dadosCST;
					i++;
				}
				
				arrayCST.setListaDeCST(dados);
			}
		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}

		return arrayCST;
	}

	@Override
	public void atualizaParametroIntegracaoECF(String parametrosIntegracaoECF) throws ValidationException {
		XStream xs = new XStream(new DomDriver());
		XStream.setupDefaultSecurity(xs);
		xs.allowTypes(new Class[] { ParametroIntegracaoECFDelphi.class });
		xs.allowTypesByWildcard(new String[] { ParametroIntegracaoECFDelphi.class.getPackage().getName() + ".*" });

		try {
			xs.alias("parametrosECF", ParametroIntegracaoECFDelphi.class);
			ParametroIntegracaoECFDelphi dados = (ParametroIntegracaoECFDelphi) xs.fromXML(parametrosIntegracaoECF);
			validaDadosParametrosIntregacaoECF(dados);

			getSessaoService().criaContextoTemporario();

			// carregando a filial
			Filial filial = getFilial(NullUtil.longNotNull(dados.getIdFilialLogada()),
					MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.",
					NullUtil.longNotNull(dados.getIdFilialLogada()).toString()));
			Usuario usuario = getUsuario(dados.getLoginOperador(),
					MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.",
					dados.getLoginOperador()));
			inicializaSessaoTemporaria(filial, usuario);
			getMontaCupomService().logaUsuarioWebService(dados.getLoginOperador());

			logger.warn(MessageFormat.format("-- INICIANDO A ATUALIZAÇÃO DOS PARÂMETROS DA INTEGRAÇÃO ECF DA FILIAL: {0} - {1} PDV: {2} --", filial.getCodigo(), filial.getNome(), dados.getNumeroPDV()));
			logger.debug(MessageFormat.format("Selecionando a filial:{0}-{1}.", filial.getCodigo(), filial.getNome()));
			Boolean selecionada = NullUtil.booleanNotNull(Boolean.valueOf(getAcessoService().selecionaFilial(filial)));
			if(!selecionada && !usuario.getFiliais().contains(filial)){
				throw new ValidationException(MessageFormat.format("O usuário/operador {0} não possui acesso a filial {1}, sendo assim não é possível atualizar o parâmetro importa serviço para o cupom fiscal.", usuario.getNome(), filial.getNome()));
			}

			getParametroIntegracaoECFFacade().atualizaParametrosECF(dados, filial);
			logger.debug(MessageFormat.format("Deslogando o usuário: {0} da filial {1}.", dados.getLoginOperador(), filial.getNome()));
		} catch (Exception e) {
			logger.warn("Erro ao atualizar os parâmetros da integração ECF.");
			throw new ValidationException(montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
		}
	}
	
	private void validaDadosParametrosIntregacaoECF(ParametroIntegracaoECFDelphi dados) {
		if(dados == null) throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois não foi possível carregar os dados enviados pelo delphi.");
		
		if(NullUtil.isEmpty(dados.getLoginOperador())) throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o login do operador não foi enviado pelo ECF.");
		
		if(NullUtil.isEmpty(dados.getNumeroPDV())) throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o nº PDV não foi enviado pelo ECF.");
	}
	
	@Override
	public Boolean precisaAtualizaParametroIntegracaoECF(XMLGregorianCalendar dataDeLogin, Long idFilialLogada, String numeroPdv, String loginOperador) throws ValidationException {
		try {
			getSessaoService().criaContextoTemporario();

			if(dataDeLogin == null) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois a data de login não foi enviada pelo ECF.");
			}
			
			Filial filial = getFilial(NullUtil.longNotNull(idFilialLogada),
					MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar se os parâmetros da integração do ECF estão atualizados.",
					NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = getUsuario(loginOperador,
					MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se os parâmetros da integração ECF estão atualizados.",
					loginOperador));
			inicializaSessaoTemporaria(filial, usuario);
			
			if(NullUtil.isEmpty(numeroPdv)) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois o número do pdv não foi enviado pelo ECF.");
			}
			
			Date dataVersionParametro = getParametroIntegracaoECFFacade().retornaDataVersionParametroIntegracaoECF(filial, numeroPdv);
			if(dataVersionParametro == null){
				return true;
			}
			
			return DateUtil.somenteDataHoraMinuto(dataVersionParametro).before(DateUtil.somenteDataHoraMinuto(DateUtil.getDateSemTimeZone(dataDeLogin)));
		} catch (Exception e) {
			logger.warn("Erro ao verificar se precisa atualizar os parâmetros da integração ECF.", e);
			throw new ValidationException(montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}
	}
	
	@Override
	public Boolean existeConfiguracaoECFDiferente(Long idFilialLogada, String loginOperador) {
		try {
			getSessaoService().criaContextoTemporario();

			Filial filial = getFilial(NullUtil.longNotNull(idFilialLogada),
					MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar  se existe parâmetros da integração do ECF diferentes.",
					NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = getUsuario(loginOperador,
					MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se existe parâmetros da integração do ECF diferentes.",
					loginOperador));
			inicializaSessaoTemporaria(filial, usuario);
			
			return getParametroIntegracaoECFFacade().existeConfiguracaoDiferente(filial);
		} catch (Exception e) {
			logger.warn("Erro ao verificar se existe parâmetros da integração ECF diferentes para a filial.");
			throw new ValidationException(montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}
	}

	@Override
	public ArrayDadosCESTJavaSincronizacaoECF sincronizaDadosCESTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosCESTJavaSincronizacaoECF array =  new ArrayDadosCESTJavaSincronizacaoECF();
		
		try{
			synchronized (this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CEST DE ID: {0}.", ultimoIdSincronizado));
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cest.class);

				List<Cest> cest = NullUtil.listNotNull(getCestBO().getCESTParaSincronizacaoECF(version, ultimoIdSincronizado));
				DadosCESTJavaSincronizacaoECF[] dados = new DadosCESTJavaSincronizacaoECF[cest.size()];
				Integer i = 0;
				for (Cest c : cest) {
					DadosCESTJavaSincronizacaoECF obj = new DadosCESTJavaSincronizacaoECF();
					obj.setIdCEST(NullUtil.longNotNull(c.getId()));
					obj.setVersion(DateUtil.dataHoraParaString(c.getVersion()));
					obj.setCodigo(NullUtil.stringNotNull(c.getCodigo()));
					obj.setDescricao(c.getDescricao());
					
					dados[i] = obj;
					i++;
				}
				
				array.setListaDeCEST(dados);
			}
		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de CEST", msg, e);
		}

		return array;
	}

	@Override
	public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaTabelasPromocaoVigenteJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosPromocaoJavaSincronizacaoECF array = new ArrayDadosPromocaoJavaSincronizacaoECF();
		
		try{
			synchronized (this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DA TABELA DE PROMOÇÃO DE ID: {0}.", ultimoIdSincronizado));
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, TabelaPreco.class);

				List<DadosPromocaoJavaSincronizacaoECF> promocoes = NullUtil.listNotNull(getTabelaPrecoBO().getItensPromocaoParaSincronizacaoECF(version, ultimoIdSincronizado));
				array.setListaDePromocao(promocoes.toArray(new DadosPromocaoJavaSincronizacaoECF[promocoes.size()]));
			}
		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização das tabelas de promoção.", msg, e);
		}

		return array;
	}
	
	private ArrayDadosTabelaIBPT carregaDadosTabelaIBPT(List<TabelaIBPT> registros) {
		registros = NullUtil.listNotNull(registros);
		ArrayDadosTabelaIBPT dados =  new ArrayDadosTabelaIBPT();

		List<DadosTabelaIBPTImportacaoECF> itens = retornaDadosTabelaIBPT(registros);
		dados.setTabelaIBPT(itens.toArray(new DadosTabelaIBPTImportacaoECF[itens.size()]));

		return dados;
	}
	
	 private List<DadosTabelaIBPTImportacaoECF> retornaDadosTabelaIBPT(List<TabelaIBPT> registros) {
		List<DadosTabelaIBPTImportacaoECF> lista = new ArrayList<>();
		registros = NullUtil.listNotNull(registros);
		
		for(TabelaIBPT registro : registros){
			DadosTabelaIBPTImportacaoECF registroAux = new DadosTabelaIBPTImportacaoECF();
			registroAux.setId(NullUtil.longNotNull(registro.getId()));
			registroAux.setVersion(registro.getVersion());
			registroAux.setCodigo(NullUtil.stringNotNull(registro.getCodigo()));
			registroAux.setDescricao(NullUtil.stringNotNull(registro.getDescricao()));
			registroAux.setAliqImp(NullUtil.bigDecimalNotNull(registro.getAliqImp()));
			registroAux.setAliqNac(NullUtil.bigDecimalNotNull(registro.getAliqNac()));
			registroAux.setEx(NullUtil.integerNotNull(registro.getEx()));
			registroAux.setTabela(NullUtil.integerNotNull(registro.getTabela().getCodigo()));
			registroAux.setVersao(NullUtil.stringNotNull(registro.getVersao()));
			registroAux.setAliqEstadual(NullUtil.bigDecimalNotNull(registro.getAliqEstadual()));
			registroAux.setAliqMunicipal(NullUtil.bigDecimalNotNull(registro.getAliqMunicipal()));
			registroAux.setFonte(NullUtil.stringNotNull(registro.getFonte()));
			registroAux.setChave(NullUtil.stringNotNull(registro.getChave()));
			registroAux.setVigenciaInicio(DateUtil.dataParaString(registro.getVigenciaInicio()));
			registroAux.setVigenciaFim(DateUtil.dataParaString(registro.getVigenciaFim()));
			
			lista.add(registroAux);
		}
		
		return lista;
	}
	 
	 private Date verificaDataVersion(Date dataVersion) {
			try{
				String dt = DateUtil.dataParaString(dataVersion);
				dataVersion = !NullUtil.isEmpty(dt) ? dataVersion : null;
			}catch(Exception e){
				logger.warn(new StringBuilder("Data inválida: ").append(dataVersion).toString(), e);
				dataVersion = null;
			}
			return dataVersion;
		}

		private Date verificaDataVersionUltimoId(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
			ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
			if(ultimoIdSincronizado == 0l){
				Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
				dataVersion = dtDefault;
			}else{
				Date version = retornaDataVersionClass(ultimoIdSincronizado, classe);

				if(version != null){
					// compara a data version com o id para saber se e a data correta
					Date dataHoraUltimoIdSincronizado =  DateUtil.combinaDataHora(version, version);
					if(!dataVersion.equals(dataHoraUltimoIdSincronizado) && dataVersion.after(dataHoraUltimoIdSincronizado)) {
						dataVersion = dataHoraUltimoIdSincronizado;
					}
				}
			}
			return dataVersion;
		}

	private Date retornaDataVersionClass(Long ultimoIdSincronizado, Class classe) {
		Date data = null;
		if (classe.isAssignableFrom(Produto.class)) {
			data = getProdutoBO().versionItem(ultimoIdSincronizado);
		} else if (classe.isAssignableFrom(Servico.class)) {
			data = getServicoBO().versionItem(ultimoIdSincronizado);
		} else if (classe.isAssignableFrom(Cliente.class)) {
			data = getClienteBO().versionPessoa(ultimoIdSincronizado);
		} else if (classe.isAssignableFrom(CST.class)) {
			data = getCstBO().versionCST(ultimoIdSincronizado);
		}
		return data;
	}
	
	protected void validaPedidoUtilizadoEmNota(Pedido ped, Integer numDav){
		// consulta se já existe alguma nota fiscal com o pedido que está sendo importado
		DocumentoSaida notaPedido = getPedidoBO().pedidoUtilizadoEmNota(ped);
		if(notaPedido != null){
			throw new ValidationException(MessageFormat.format("O pedido {0} já foi utilizado na nota fiscal {1} série {2}, por esse motivo o pedido não será importado para o ECF.",
					StringUtil.somenteDigitos(Integer.toString(numDav)), notaPedido.getNumero(), notaPedido.getSerie()));
		}
	}

	/**
	 * Remove os acentos do parâmetro informado.
	 * @param s
	 * @return String com os acentos removidos
	 */
	private String removeAcentos(String s) {
		return StringUtil.removeAcentos(NullUtil.stringNotNull(s));
	}
}
