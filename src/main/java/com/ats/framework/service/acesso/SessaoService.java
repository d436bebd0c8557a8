/*
 * Declares the per-user session contract on top of BaseSessaoService. A session is started for a
 * Usuario and later finished. While it is open, the session exposes that user, a String-keyed
 * Permissao map and the SessaoUsuario holder. It also has read/write slots for the filial, the
 * access date, the license, the exceeded-session-limit flag, the machine information and the
 * authorized certificate.
 */
package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.impl.SessaoUsuario;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.Date;
import java.util.Map;

public interface SessaoService extends BaseSessaoService {

	void iniciaSessaoUsuario(Usuario usuario);

	void finalizaSessaoUsuario();

	SessaoUsuario getSessaoUsuario();
	
	Usuario getUsuario();

	Map<String, Permissao> getPermissoes();

	Filial getFilial();

	void setFilial(Filial filial);
	
	Date getDataAcesso();

	void setDataAcesso(Date dataAcesso);

	SenhaSistema getLicencaUso();

	void setLicencaUso(SenhaSistema licencaUso);

	boolean isLimiteSessoesExcedido();

	void setLimiteSessoesExcedido(boolean limiteSessoesExcedido);
	
	InformacoesMaquinaUsuario getMaquina();

	void setMaquina(InformacoesMaquinaUsuario maquina);

	CertificadoAutorizado getCertificado();
	
	void setCertificado(CertificadoAutorizado certificado);

}
