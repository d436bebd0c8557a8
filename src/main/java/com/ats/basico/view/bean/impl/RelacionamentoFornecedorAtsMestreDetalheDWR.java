package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DwrValidationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.ArrayList;

/**
 * Uma implementação genérica de controlador ATS-Mestre-Detalhe para registrar {@link RelacionamentoFornecedor}
 * <br>Ela herda parte do comportamento genérico de {@link GenericAtsMestreDetalhe}
 *
 * @param <Pojo> o tipo de POJO para relacionamento entre produto e fornecedor
 */
public class RelacionamentoFornecedorAtsMestreDetalheDWR<Pojo extends RelacionamentoFornecedor> extends GenericAtsMestreDetalhe<Pojo,ValidationService<Pojo>>{

	private SimpleLookupFacade<Fornecedor> fornecedorLookupFacade;
	
	/**
	 * @return the fornecedorLookupFacade
	 */
	public SimpleLookupFacade<Fornecedor> getFornecedorLookupFacade() {
		if(fornecedorLookupFacade == null){
			throw new ConfigurationException("A fachada de fornecedores não foi configurada corretamente");
		}
		return fornecedorLookupFacade;
	}

	/**
	 * @param fornecedorLookupFacade the fornecedorLookupFacade to set
	 */
	public void setFornecedorLookupFacade(SimpleLookupFacade<Fornecedor> fornecedorLookupFacade) {
		this.fornecedorLookupFacade = fornecedorLookupFacade;
	}

	/**
	 * Inclui o relacionamento na coleção, após validar e carregar o fornecedor.
	 */
	public Boolean incluiPojo(){
		// The first validation throws DwrValidationException when fornecedor is null. That guards
		// the getCodigo() call in the lookup below.
		populaObjeto();
		validaInclusaoMestreDetalhe();
		
		// The form's fornecedor is replaced by the loaded one. The second validation runs because
		// the lookup may yield a null fornecedor.
		getPojo().setFornecedor(getFornecedorLookupFacade().lookupPorChave(getPojo().getFornecedor().getCodigo()));
		
		if(validaInclusaoMestreDetalhe()){
			//gera id temporário negativo
			getPojo().setId(PersistentUtil.idTemporario(getColecao()));
			getColecao().add(getPojo());
			setRetorno(processaRetorno());
			setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * @see com.ats.framework.view.dwr.GenericAtsMestreDetalhe#validaInclusaoMestreDetalhe()
	 */
	@Override
	public Boolean validaInclusaoMestreDetalhe() {
		// Missing fields throw DwrValidationException instead of returning false. Only the
		// parent's result can produce false.
		ListaMensagens msg = new ListaMensagens();
		if(getPojo().getFornecedor() == null){
			msg.adicionarErro("O preenchimento do campo fornecedor é obrigatório.");
		}
		if(getPojo().getCodigoItem() == null){
			msg.adicionarErro("O preenchimento do campo cód. item é obrigatório.");
		}
		try {
			ValidationUtil.trataMensagens(msg);
		} catch (ValidationException e) {
			throw new DwrValidationException(msg, e);
		}
		return super.validaInclusaoMestreDetalhe();
	}



	/**
	 * Substitui na coleção o relacionamento de mesmo id, após carregar o fornecedor e validar.
	 */
	public Boolean alteraPojo() {
		populaObjeto();
		// As in incluiPojo, the first validation guards the getCodigo() call in the lookup below.
		validaInclusaoMestreDetalhe();
		getPojo().setFornecedor(getFornecedorLookupFacade().lookupPorChave(getPojo().getFornecedor().getCodigo()));
		
		if(validaInclusaoMestreDetalhe()){
			// Works on a copy and installs it as the collection only when a match is found. With
			// no matching id, the collection is unchanged and false is returned.
			ArrayList<Pojo> temporario = new ArrayList<Pojo>(getColecao());
			for(int i = 0;i<temporario.size(); i++){
				//match
				if(temporario.get(i).getId().equals(getPojo().getId())){
					temporario.set(i, getPojo());
					this.setColecao(temporario);
					setRetorno(processaRetorno());
					setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
					return true;
				}
			}

		}
		return false;
	}
}
