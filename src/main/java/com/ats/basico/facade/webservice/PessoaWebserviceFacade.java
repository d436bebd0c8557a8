package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Colaborador;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o web de cadastro de pessoas.
 * 
 * @param <Pojo> O tipo de pessoa a ser processada.
 */
@WebService
@XmlSeeAlso({ Pessoa.class,
	      Cliente.class,
	      Fornecedor.class,
	      Transportadora.class,
	      Colaborador.class,
	      Vendedor.class,
	      Filial.class,
	      Empresa.class,
	      Fisica.class,
	      Juridica.class })
public interface PessoaWebserviceFacade<Pojo extends Pessoa> extends WebserviceFacade<Pojo> {

}
