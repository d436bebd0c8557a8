package com.ats.venda.model.facade.webservice.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosAdmCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * This is a SOAP endpoint published under the interface and namespace below. Each method serves
 * one kind of reference data to the ECF synchronisation.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace="http://www.vendor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosCondPagJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosCondPagJavaSincronizacaoECF sincronizaDadosCondPagJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		// converteData yields null both for a null argument and for any value it cannot convert. A
		// null version selects the full list, and a non-null one selects the incremental query. A
		// malformed date therefore answers with every record instead of failing.
		Date version = converteData(dataVersion);
		Collection<CondicaoPagamento> condPag = new ArrayList<CondicaoPagamento>();
		if(version == null){
			condPag = NullUtil.collectionNotNull(getCondicaoPagamentoBO().buscaTodos());
		} else {
			condPag = NullUtil.collectionNotNull(getCondicaoPagamentoBO().getCondPagParaSincronizacaoECF(version));
		}		
		// An empty result returns a wrapper whose item array is never set, rather than null.
		if(!NullUtil.isEmpty(condPag)){
			ArrayDadosCondPagJavaSincronizacaoECF arrayCondPag = new ArrayDadosCondPagJavaSincronizacaoECF();
			// The array is sized from the collection, and i follows the iteration order, so each
			// record fills exactly one slot.
			DadosCondPagJavaImportacaoECF[] itens = new DadosCondPagJavaImportacaoECF[condPag.size()];
			Integer i = 0;
			for(CondicaoPagamento cdPag : condPag){
				itens[i] = carregaDadosCondPag(cdPag);
				i++;
			}
			arrayCondPag.setDadosCondPag(itens);
			return arrayCondPag;
		} else {
			return new ArrayDadosCondPagJavaSincronizacaoECF();
		}
	}
	
	/**
	 * @param dataVersion
	 * @return Date
	 */
	private Date converteData(XMLGregorianCalendar dataVersion) {
		Date version = null;
		try{
			// The time zone and the time of day are stripped, so the incremental query compares
			// whole days only. Any exception here is logged as a warning and turned into null.
			version = DateUtil.somenteData(DateUtil.getDateSemTimeZone(dataVersion));
		} catch (Exception e) {
			logger.warn("Data inválida: "+dataVersion, e);
			version = null;
		} 
		return version;
	}

	/**
	 * @param cdPag
	 * @return DadosCondPagJavaImportacaoECF
	 */
	private DadosCondPagJavaImportacaoECF carregaDadosCondPag(CondicaoPagamento cdPag) {
		DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();
		
		// The id is converted with toString, so every condition must have a non-null id.
		condPag.setCodCondPag(cdPag.getId().toString());
		condPag.setDesc1Parc(cdPag.getDescricaoPrazo1());
		condPag.setDescCondPag(cdPag.getDescricao());
		condPag.setDiasCarencia(cdPag.getCarencia());
		condPag.setDiaVencimento(cdPag.getVencendoDia());
		// The payment term is always sent as an empty string.
		condPag.setPrazoCondPag("");
		condPag.setQtdeParcelas(cdPag.getNumeroParcelas());
		
		return condPag;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosVendedorJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosVendedorJavaSincronizacaoECF sincronizaDadosVendedorJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		Date version = converteData(dataVersion);
		Collection<Vendedor> vend = new ArrayList<Vendedor>();
		if(version == null){
			vend = NullUtil.collectionNotNull(getVendedorBO().buscaTodos());
		} else {
			vend = NullUtil.collectionNotNull(getVendedorBO().getVendedoresParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(vend)){
			ArrayDadosVendedorJavaSincronizacaoECF arrayVend = new ArrayDadosVendedorJavaSincronizacaoECF();
			DadosVendedorJavaSincronizacaoECF[] itens = new DadosVendedorJavaSincronizacaoECF[vend.size()];
			Integer i = 0;
			for(Vendedor vd : vend){
				itens[i] = this.preencheDadosVendedor(vd);
				i++;
			}
			arrayVend.setDadosVend(itens);
			return arrayVend;
		} else {
			return new ArrayDadosVendedorJavaSincronizacaoECF();
		}
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#buscaDadosVendedor(java.lang.String)
	 * @param codigoVendedor
	 * @throws ValidationException
	 */
	@Override
	public DadosVendedorJavaSincronizacaoECF buscaDadosVendedor(String codigoVendedor) throws ValidationException {
		// The lookup is by vendor code, but the returned codVend is the vendor's id, as in the
		// sync methods.
		try {
			DadosVendedorJavaSincronizacaoECF dadosVendedor = new DadosVendedorJavaSincronizacaoECF();		
			// A null or empty code returns an empty DTO without querying the database.
			if(!NullUtil.isEmpty(NullUtil.stringNotNull(codigoVendedor))) {
				Vendedor vendedor = (Vendedor) getVendedorBO().buscaPeloCodigo(codigoVendedor);
				if(PersistentUtil.isNull(vendedor)) {
					throw new ValidationException(MessageFormat.format("Não foi encontrado um vendedor cadastrado com o código informado. Código informado: {0}", codigoVendedor));
				}
				dadosVendedor = this.preencheDadosVendedor(vendedor);
			}		
			return dadosVendedor;
		} catch (Exception e) {
			// Every exception is rethrown as a new ValidationException with the message built by
			// montaMensagem. This includes the not-found ValidationException raised above.
			throw new ValidationException(this.montaMensagem(e), e);
		} 
	}

	/**
	 * @param vendedor
	 */
	private DadosVendedorJavaSincronizacaoECF preencheDadosVendedor(Vendedor vendedor) {
		DadosVendedorJavaSincronizacaoECF dadosVend = new DadosVendedorJavaSincronizacaoECF();
	
		dadosVend.setCodVend(vendedor.getId().toString());
		dadosVend.setNome(vendedor.getNome());
		// The active flag goes out as "S" or "N".
		dadosVend.setAtivo(NullUtil.booleanNotNull(vendedor.getAtivo()) ? "S" : "N");
	
		return dadosVend;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosConvenioJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosConvenioJavaSincronizacaoECF sincronizaDadosConvenioJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		Date version = converteData(dataVersion);
		Collection<ConvenioFinanceiro> conv = new ArrayList<ConvenioFinanceiro>();
		if(version == null) {
			conv = NullUtil.collectionNotNull(getConvenioFinanceiroBO().buscaTodos());
		} else {
			conv = NullUtil.collectionNotNull(getConvenioFinanceiroBO().getConveniosParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(conv)){
			ArrayDadosConvenioJavaSincronizacaoECF arrayConv = new ArrayDadosConvenioJavaSincronizacaoECF();
			DadosConvenioJavaImportacaoECF[] itens = new DadosConvenioJavaImportacaoECF[conv.size()];
			Integer i = 0;
			for(ConvenioFinanceiro cv : conv){
				DadosConvenioJavaImportacaoECF dadosConv= new DadosConvenioJavaImportacaoECF();
				// The card and agreement DTOs share the idConvenioCartao field. Tipo "2" marks an
				// agreement, and "1" marks a card administrator below.
				dadosConv.setIdConvenioCartao(NullUtil.stringNotNull(cv.getId().toString()));
				dadosConv.setVersion(cv.getVersion());
				// The name sent to the ECF is cut to 40 characters.
				dadosConv.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(cv.getApelido()), 40));
				dadosConv.setTipo("2");
				dadosConv.setDiaVencimento(NullUtil.integerNotNull(cv.getDiaVencimento()));
				dadosConv.setAtivo(NullUtil.booleanNotNull(cv.getAtivo()) ? "S" : "N");
				// The cast goes through Object so that it compiles regardless of getTipoPessoa's
				// declared type. At runtime the object must really be a Juridica, or a
				// ClassCastException is thrown.
				Juridica juridica = (Juridica) (Object) cv.getTipoPessoa();					
				dadosConv.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
				dadosConv.setCodPessoa(NullUtil.stringNotNull(cv.getCodigo()));
				itens[i] = dadosConv;
				i++;
			}
			arrayConv.setDadosConv(itens);
			return arrayConv;
		} else {
			return new ArrayDadosConvenioJavaSincronizacaoECF();
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosAdmCartaoJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		// A null dataVersion is logged as "null" so that toGregorianCalendar is never called on
		// it.
		logger.info("Entrando em sincronizaDadosAdmCartaoJava("+(dataVersion == null ? null : dataVersion.toGregorianCalendar().getTime())+")");
		Date version = converteData(dataVersion);
		Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
		if(version == null) {
			// Both branches call the same query, which receives null when a full load is wanted.
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null));
		} else {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(cart)){			
			ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			Integer i = 0;
			for(AdmCartaoFinanceira ct : cart) {
				// Only administrators of type CARTAO with at least one financial plan are
				// exported. The others are skipped without advancing i.
				if(ct.getTipoCartaoFinanceira() != null && ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
						&& !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
					DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
					dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
					dadosCart.setVersion(ct.getVersion());
					dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()),40));
					dadosCart.setTipo("1");
					dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
					// The brand is sent by its enum constant name, or as an empty string when it
					// is unset.
					dadosCart.setBandeira(ct.getBandeira() != null ? ct.getBandeira().name() : "");
					
					ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
					DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
					ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
					Integer ind = 0;
					for(PlanoFinanceira pl : ct.getPlanosFinanceira()) {
						DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
						plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
						plano.setNroParc(pl.getNumeroParcelas());
						plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
						// The plan label is the card name already cut to 40 characters, then the
						// plan code, then the instalment count with "x", cut again to 40. For
						// example, "VISA", code "C" and 3 instalments give "VISA C 3x".
						plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()+" "+pl.getCodigoPlano()+" "+pl.getNumeroParcelas()+"x", 40));
						ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
						// There is one entry per branch linked to the plan, carrying the branch
						// code and its id.
						DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];
						int x = 0;
						for(Filial fil : pl.getFiliais()){
							DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
							filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
							filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
							dadosFiliais[x] = filial;
							x++;
						}
						filiais.setFiliais(dadosFiliais);
						plano.setDadosFiliais(filiais);
						planos[ind] = plano;
						ind++;
					}
					
					arrayPlan.setPlanos(planos);
					dadosCart.setPlanosFinanc(arrayPlan);			
					
					Juridica juridica = (Juridica) (Object) ct.getTipoPessoa();
					dadosCart.setCnpj(juridica.getCnpj());
					dadosCart.setCodPessoa(ct.getCodigo());
					itens[i] = dadosCart;
					i++;
				}
			}
			arrayCart.setDadosAdmCartao(itens);
			return arrayCart;
		} else {
			return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosAdmCartaoJava_v2(javax.xml.datatype.XMLGregorianCalendar, java.lang.Long)
	 */
	@Override
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava_v2(XMLGregorianCalendar dataVersion, Long idFilial) throws ValidationException {
		// This differs from the first version only in passing idFilial to the query and in filling
		// the CAPPTA debit/credit type of each plan.
		logger.info("Entrando em sincronizaDadosAdmCartaoJava_v2("+(dataVersion == null ? null : dataVersion.toGregorianCalendar().getTime())+","+idFilial+")");
		Date version = converteData(dataVersion);
		Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
		if(version == null) {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null, idFilial));
		} else {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version, idFilial));
		}		
		if(!NullUtil.isEmpty(cart)){			
			ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			Integer i = 0;
			for(AdmCartaoFinanceira ct : cart) {
				if(ct.getTipoCartaoFinanceira() != null && ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
						&& !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
					DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
					dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
					dadosCart.setVersion(ct.getVersion());
					dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()),40));
					dadosCart.setTipo("1");
					dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
					dadosCart.setBandeira(ct.getBandeira() != null ? ct.getBandeira().name() : "");
					
					ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
					DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
					ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
					Integer ind = 0;
					for(PlanoFinanceira pl : ct.getPlanosFinanceira()) {
						DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
						plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
						plano.setNroParc(pl.getNumeroParcelas());
						plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
						plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()+" "+pl.getCodigoPlano()+" "+pl.getNumeroParcelas()+"x", 40));
						// The debit/credit type is filled only for CAPPTA plans that have one.
						// Every other plan sends an empty string, so the field is always present.
						if(ct.getBandeira() == TipoTefEcf.CAPPTA && pl.getTipoDebitoCredito() != null) {
							plano.setTipoDebitoCreditoCappta(pl.getTipoDebitoCredito().name());
						} else {
							plano.setTipoDebitoCreditoCappta("");
						}
						ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
						DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];
						int x = 0;
						for(Filial fil : pl.getFiliais()){
							DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
							filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
							filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
							dadosFiliais[x] = filial;
							x++;
						}
						filiais.setFiliais(dadosFiliais);
						plano.setDadosFiliais(filiais);
						planos[ind] = plano;
						ind++;
					}
					
					arrayPlan.setPlanos(planos);
					dadosCart.setPlanosFinanc(arrayPlan);			
					
					Juridica juridica = (Juridica) (Object) ct.getTipoPessoa();
					dadosCart.setCnpj(juridica.getCnpj());
					dadosCart.setCodPessoa(ct.getCodigo());
					itens[i] = dadosCart;
					i++;
				}
			}
			arrayCart.setDadosAdmCartao(itens);
			return arrayCart;
		} else {
			return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
		}
	}
}
