/*
 * Declares four CFOP settings under the parameter name "livrosFiscais". Each is a PERSISTENT
 * property resolved through the cFOPBO bean. Unlike the SPED settings, no getter or setter here
 * takes a Filial, so no call names a branch.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
@ParameterInterface(nome = "livrosFiscais")
public interface ParametroLivrosFiscaisService {

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cFOPBO")
	public CFOP getCfopEcfVendaSemST();

	public void setCfopEcfVendaSemST(CFOP cfop);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cFOPBO")
	public CFOP getCfopEcfVendaComST();

	public void setCfopEcfVendaComST(CFOP cfop);

	/**
	 * The two CfopEntBon properties set local = false, while the two CfopEcfVenda properties above
	 * set local = true.
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cFOPBO")
	public CFOP getCfopEntBonDentroUF();

	public void setCfopEntBonDentroUF(CFOP cfop);

	@ParameterProperty(criarSeNaoExistir = true, local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cFOPBO")
	public CFOP getCfopEntBonForaUF();

	public void setCfopEntBonForaUF(CFOP cfop);
}
