package com.ats.venda.model.facade.webservice.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTabelaIBPTImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUltimaVersaoTabelaIBPTSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUsuarioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.enumeration.CodigoOperacaoECF;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", 
	targetNamespace = "http://www.empresa.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> 
	implements ImportaPedidoJavaWebserviceFacade<Pojo> { 
  
	@Override
	public ArrayDadosCreditoJavaSincronizacaoECF sincronizaDadosCreditoJava(
		String codCliente, String codFilial) throws ValidationException
	{
		Collection<Credito> cred = NullUtil.collectionNotNull(buscaCreditosCliente(codCliente,codFilial));
		if(NullUtil.isEmpty(cred)){
			return new ArrayDadosCreditoJavaSincronizacaoECF();
		}
		ArrayDadosCreditoJavaSincronizacaoECF arrayCred = new ArrayDadosCreditoJavaSincronizacaoECF();
		DadosCreditoJavaSincronizacaoECF[] itens = new DadosCreditoJavaSincronizacaoECF[cred.size()];
		Integer i = 0;
		for (Credito cr : cred){
			itens[i] = criaDadosCredito(cr,0D);
			i++;
		}
		arrayCred.setCreditos(itens);
		return arrayCred;  
	}
	
	private List<DadosCreditoJavaSincronizacaoECF> preparaListaDadosCreditoPedido(Pedido ped){
		List<DadosCreditoJavaSincronizacaoECF> itens = new ArrayList<DadosCreditoJavaSincronizacaoECF>();
		List<PagamentoPedidoCredito> pagamentosCreditoPedido = NullUtil.listNotNull(retornaPagamentosPedidoCreditoPedido(ped));
		if(NullUtil.isEmpty(pagamentosCreditoPedido)){
			return itens;
		}
		for (PagamentoPedidoCredito pagCredito : pagamentosCreditoPedido){
			if(!NullUtil.isEmpty(pagCredito.getLiquidacoesCredito())){
				for(LiquidacaoCredito liq : NullUtil.collectionNotNull(pagCredito.getLiquidacoesCredito())){
					Credito cred = (liq.getCredito() != null) ? liq.getCredito() : new Credito();
					itens.add(criaDadosCredito(cred,pagCredito.getValor())); 
				}
			}
		}
		return itens;
	}
	
	private List<PagamentoPedidoCredito> retornaPagamentosPedidoCreditoPedido(Pedido ped){
		List<PagamentoPedidoCredito> itens = new ArrayList<PagamentoPedidoCredito>();
		if((ped != null) && (temFormasPagamento(ped))){
			for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(ped.getEncerramento().getFormasPagamento())){
				if(forma instanceof PagamentoPedidoCredito){
					itens.add((PagamentoPedidoCredito)forma);
				}
			}
			return itens;
		}
		return itens;
	}
	
	private DadosCreditoJavaSincronizacaoECF criaDadosCredito(Credito cred, Double valorUtilizadoNoPedido){
		DadosCreditoJavaSincronizacaoECF dadosCred = new DadosCreditoJavaSincronizacaoECF();
		if(cred != null){
			dadosCred.setCodigo(cred.getCodigo());
			dadosCred.setCodCliente(cred.getPessoa().getCodigo());
			dadosCred.setCodFilial(cred.getFilial().getCodigo());
			dadosCred.setDataCredito(cred.getDataCredito().toString());
			dadosCred.setObservacao(cred.getObservacao());
			dadosCred.setValorCredito(NullUtil.doubleNotNull(cred.getValorCredito()));
			dadosCred.setValorUtilizado(NullUtil.doubleNotNull(cred.getValorUtilizado()));
			dadosCred.setValorUtilizadoNoPedido(NullUtil.doubleNotNull(valorUtilizadoNoPedido));
		}
		return dadosCred;
	}
	
	private Collection<Credito> buscaCreditosCliente(String codCliente, String codFilial){
		Collection<Credito> creditos = new ArrayList<Credito>();
		if(codCliente == null){
			return null;
		}
		Pessoa cliente = getClienteBO().buscaPeloCodigo(codCliente);
		Filial filial = new Filial();
		if(!NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())){
			filial = (Filial) getFilialBO().buscaPeloCodigo(codFilial);
    		creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(filial,cliente));
		}else{
			creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(null,cliente));
		}
		return creditos;
	}

	@Override
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava(
		XMLGregorianCalendar dataVersion) throws ValidationException
	{
		Date version = converteData(dataVersion);
		Collection<Usuario> usu = new ArrayList<Usuario>();
		if(version == null){
			usu = NullUtil.collectionNotNull(getUsuarioBO().buscaTodos());
		}else{
			usu = NullUtil.collectionNotNull(getUsuarioBO().getUsuariosOperadoresParaSincronizacaoECF(version));
		}		
		if(NullUtil.isEmpty(usu)){
			return new ArrayDadosUsuariosJavaSincronizacaoECF();
		}
		ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
		DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
		Integer i = 0;
		for (Usuario u : usu){
			try{
				DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
				dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()),40));
				dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador())? null : EncryptionUtil.decriptaReversivel(u.getSenhaOperador()));
				dadosUsu.setUsuario(u.getLogin());
				dadosUsu.setBloqueado(NullUtil.booleanNotNull(u.getBloqueado())? "S" : "N");
				dadosUsu.setGerente(NullUtil.booleanNotNull(u.getGerente())? "S" : "N");
				dadosUsu.setPercentualMaxDesconto((u.getVendedor() != null) ? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()) : 
					NullUtil.doubleNotNull(u.getPercMaxDesconto()));
				dadosUsu.setCodVend((u.getVendedor() != null && (u.getVendedor().getId() != null))? u.getVendedor().getId().toString() : null);
				setaOperacoesEcfUsuario(dadosUsu,u.getOperacoesECF());
				dadosUsu.setAcessoHistoriocoCliente((u.getPossuiAcessoHistoricoECF() != null)? (u.getPossuiAcessoHistoricoECF()? 2:1) : 0);
				itens[i] = dadosUsu;
			}catch(Exception e){
				ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
        		throw new ValidationException("Erro ao processar o usuário "+u.getNome(),msg,e);
			}
			i++;
		}
		arrayUsu.setUsuarios(itens);
		return arrayUsu;  
	}
	
	private void setaOperacoesEcfUsuario(DadosUsuarioJavaSincronizacaoECF dadosUsu, 
		Set<OperacaoECF> operacoesEcfUsuario)
	{
		dadosUsu.setSangriaSuprimento("N");
		dadosUsu.setCancelaItem("N");
		dadosUsu.setCancelaVenda("N");
		dadosUsu.setReducaoZ("N");
		dadosUsu.setAberturaGaveta("N");
		dadosUsu.setCancelaCupomAtual("N");
		dadosUsu.setLiquidacaoDoc("N");
		for(OperacaoECF op : operacoesEcfUsuario){
			if(op.getCodigoOperacao().equals(CodigoOperacaoECF.SANGRIA_SUPRIMENTO.getCodigoOperacao())){
				dadosUsu.setSangriaSuprimento("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_ITEM_ANT.getCodigoOperacao())){
				dadosUsu.setCancelaItem("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_VENDA_ANT.getCodigoOperacao())){
				dadosUsu.setCancelaVenda("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.REDUCAO_Z.getCodigoOperacao())){
				dadosUsu.setReducaoZ("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.ABERTURA_GAVETA.getCodigoOperacao())){
				dadosUsu.setAberturaGaveta("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELAMENTO_CP_ATUAL.getCodigoOperacao())){
				dadosUsu.setCancelaCupomAtual("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.LIQUIDACAO_DOCUMENTO.getCodigoOperacao())){
				dadosUsu.setLiquidacaoDoc("S");
			}
		}
	}
	
	@Override
	public void testaConexaoServidor() throws ValidationException{}
	
	@Override
	public String retornaMaxVersionImpostoJava() throws ValidationException{
		Collection<ImpostoProduto> impostos = getImpostoProdutoBO().buscaTodos();
		Date version = null;
		for(ImpostoProduto imp : impostos){
			if(version == null){
				version = imp.getVersion();
			}
			if(version.before(imp.getVersion())){
				version = imp.getVersion();
			}
		}
		return version.toString();
	}
	/**
	 * Método responsável em verificar se existe dados na tabela IBPT para ser sincronizar maiores que a data passada
	 * por parametro
	 * @param dataVersion <code>XMLGregorianCalendar</code>
	 * @return - <code>true</code> se existir dados
	 */
	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar(XMLGregorianCalendar dataVersion){
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar(version));
	}
	/**
	 * Método responsável em verificar se existe dados na tabela IBPT para ser sincronizar maiores que a data passada
	 * por parametro, considerando a UF da filial logada, buscada através do parametro <code>codigoFilialLogada</code>.
	 * 
	 * @param dataVersion <code>XMLGregorianCalendar</code>
	 * @param ultimoIdSincronizado - <code>long</code>
	 * @param codigoFilialLogada - <code>String</code> 
	 * @return - <code>true</code> se existir dados
	 * @throws ValidationException caso não seja informado o código da filial ou a filial não seja encontrada.
	 */
	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar_v2(XMLGregorianCalendar dataVersion,	Long ultimoIdSincronizado,
		String codigoFilialLogada) throws ValidationException 
	{
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		validaCodigoFilialLogada(codigoFilialLogada);
		Filial filial = (Filial) getFilialBO().buscaPeloCodigo(codigoFilialLogada);
		validaFilial(filial, codigoFilialLogada);
		Estado estado = retoraEstadoFilial(filial);
		if(ultimoIdSincronizado == 0){
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}
		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar_v2(version,ultimoIdSincronizado, estado));
	}
	
	/**
	 * Método responsável em retornar a data versão do último registro da tabela IBPT previsto para 
	 * sincronização nos ECFs. 
	 * 
	 * @return - <code>String</code> 
	 */
	@Override
	public String retornaMaxVersionTabelaIBPT(){
		return getTabelaIbptBO().retornaMaxVersionTabelaIBPT();
	}
	
	/**
	 * Método responsável em retornar a data versão da tabela IBPT do último registro considerandos
	 * a versão e também a chave deste último.
	 * Será retornado um objeto composto por uma String chamada <code>versao</code>
	 * e por uma chave(PK) <code>chave</code>.
	 * 
	 * @param codigoFilialLogada <code>String</code>
	 * @return - <code>DadosUltimaVersaoTabelaIBPTSincronizacaoECF</code> 
	 * @throws ValidationException caso o ECF não envie o código da filial, ou seja, o mesmo tenha o campo
	 * código java não preenchido na configuração da filial logada no ECF, ou caso a filial não seja encontrada.
	 */
	@Override
	public DadosUltimaVersaoTabelaIBPTSincronizacaoECF retornaUltimaVersaoDaTabelaIBPT(String codigoFilialLogada)
		throws ValidationException 
	{
		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		validaCodigoFilialLogada(codigoFilialLogada);
		Filial filial = (Filial) getFilialBO().buscaPeloCodigo(codigoFilialLogada);
		validaFilial(filial, codigoFilialLogada);
		Object[] dados = ((TabelaIbptBO) getTabelaIbptBO()).retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(filial);
		DadosUltimaVersaoTabelaIBPTSincronizacaoECF ultimaVersao = new DadosUltimaVersaoTabelaIBPTSincronizacaoECF();
		if(dados == null || dados.length != 2){
			return ultimaVersao;
		}
		ultimaVersao.setVersao(NullUtil.stringNotNull(dados[0]));
		ultimaVersao.setChave(NullUtil.stringNotNull(dados[1]));
		return ultimaVersao;
	}
	
	/**
	 * Método responsável em carregar a lista de objetos <code>TabelaIBPT</code> a partir da data informada
	 * no parametro <code>dataVersion</code>, desconsiderando o timeZone da mesma.
	 * 
	 * @param dataVersion <code>XMLGregorianCalendar</code> 
	 * @return - <code>ArrayDadosTabelaIBPT</code> 
	 */
	@Override
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT(XMLGregorianCalendar dataVersion){
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		List<TabelaIBPT> registros = getTabelaIbptBO().listaRegistrosTabelaIbptSincronizacaoECF(version);
		return carregaDadosTabelaIBPT(registros);
	}
	
	/**
	 * Método responsável em marcar o pedido como importado pelo ECF.
	 */
	@Override
	public void sinalizaPedidoJavaComoImportado(Integer numDav, String codFilial) 
		throws ValidationException 
	{
		Pedido pedido = getPedidoBO().buscaDAV(numDav, codFilial);
		if(pedido != null){
			pedido.setImportadoPeloEcf(true);
			 /*é utilizando para carregar os seriais do item e do pedido.*/ 
			 for(PedidoItem item : pedido.getItens()){
				 if(item.getSeriais() != null){
					 item.getSeriais().iterator();
				 }
				 if(item.getSeriaisPedido() != null){
					 item.getSeriaisPedido().iterator();
				 }
			 }
			 getPedidoBO().alteracaoDireta(pedido);
			 getPedidoBO().executaFlush();
		}		
	}
	
	/**
	 * Método responsável em carregar a lista de objetos <code>TabelaIBPT</code> através do código do último
	 * registro sincronizado e do estado de acordo com a filial logada. O estado será utilizado
	 * para carregar somente os registros previstos para utilização no ECF da UF da filial logada. O código da
	 * filial logada é utilizado somente para buscar o estado.<br/>
	 * Caso não seja passado nenhum código, será considerado o código "0", ou seja, será sincronizado toda a tabela.
	 * 
	 * @param ultimoIdSincronizado - <code>long</code>
	 * @param codigoFilialLogada - <code>String</code>
	 * 
	 * @return - <code>ArrayDadosTabelaIBPT</code> 
	 */
	@Override
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT_v2(
		XMLGregorianCalendar dataVersion,Long ultimoIdSincronizado,String codigoFilialLogada) 
		throws ValidationException
	{
		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		validaCodigoFilialLogada(codigoFilialLogada);
		Filial filial = (Filial) getFilialBO().buscaPeloCodigo(codigoFilialLogada);
		validaFilial(filial, codigoFilialLogada);
		Date version = DateUtil.getDateSemTimeZone(dataVersion);
		if(ultimoIdSincronizado == 0){
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}
		Estado estado = retoraEstadoFilial(filial);
		boolean contemTabelaComNovaEstrutura = getTabelaIbptBO().contemTabelaIBPTComNovaEstrutura(estado);
		if(!contemTabelaComNovaEstrutura || PersistentUtil.isNull(estado)){
			throw new ValidationException("Visando atender ao projeto de lei DE OLHO NO IMPOSTO," +
				" para emissão de cupom fiscal é necessário possuir importada no sistema Resulth WEB" +
				" a tabela IBPT mais atual, através da rotina Menu > Utilitários > Configurações > Importação da tabela IBPT.\n"+
				"Faça a importação da tabela e tente novamente.");
		}
		Long totalItens = NullUtil.longNotNull(getTabelaIbptBO().totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado));
		ArrayDadosTabelaIBPT array = new ArrayDadosTabelaIBPT();
		List<DadosTabelaIBPTImportacaoECF> dados = new ArrayList<DadosTabelaIBPTImportacaoECF>();
		if(totalItens > 0){
			Integer tamanhoPagina = 20; /*quantidade de registros carregados em cada página da consulta.*/
			Integer posicaoInicial = 0;
			do{
				Paginator<TabelaIBPT> paginator = getTabelaIbptBO().listaRegistrosTabelaIbptSincronizacaoECF_v2(version, 
					ultimoIdSincronizado, estado, posicaoInicial, tamanhoPagina);
				List<TabelaIBPT> colecao = CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina));
				if(!NullUtil.isEmpty(colecao)){
					dados.addAll(retornaDadosTabelaIBPT(colecao));
				}
				posicaoInicial += tamanhoPagina; 
			}while(posicaoInicial < totalItens);
		}
		array.setTabelaIBPT(dados.toArray(new DadosTabelaIBPTImportacaoECF[dados.size()])); 
		return array;
	}
	
	private void validaCodigoFilialLogada(String codigoFilialLogada){
		if(NullUtil.isEmpty(codigoFilialLogada)){
			throw new ValidationException("O código da filial logada no ECF não foi enviado para o sistema Resulth WEB.\n"+
				"Obs. Verifique nas configurações do ECF as informações da filial logada, "+
				"é se a mesma contem o campo código filial java preenchido.");
		}
	}
	
	private void validaFilial(Filial filial, String codigoFilialLogada){
		if(PersistentUtil.isNull(filial)){
			String msg = MessageFormat.format("Não foi encontrado uma filial com o código informado: {0} no sistema Resulth WEB"+
				", sendo assim não será possivel sincronizar os dados da tabela IBPT.\n"+
				"Obs. Verifique nas configurações do ECF as informações da filial logada, "+
				"é se a mesma contem o campo código filial java preenchido.",codigoFilialLogada);
			throw new ValidationException(msg);
		}
	}

	@Override
	public Long idClienteAvulso() throws ValidationException {
    	Long idClienteAvulso = 0L;
    	Cliente cliente = getPedidoConfiguration().getVendedorCliente().getClienteAvulso();
    	if(!PersistentUtil.isNull(cliente))
    		idClienteAvulso = cliente.getId();
    	return idClienteAvulso;
	}
  
}
