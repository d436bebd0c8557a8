/*
 * Adapts a Pessoa to Remetente so it can act as an e-mail sender. The address and name come from
 * the person, while the server, port, user, password and authentication flag come from its
 * ConfigEnvioEmail. Each getter passes its value through a NullUtil default.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.PessoaEnvioEmail;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.util.NullUtil;

public class PessoaMailDecorator extends PersistentWrapperImpl<Pessoa> implements Remetente
{
	private static final long serialVersionUID = -1151287490233639909L;
	
	public PessoaMailDecorator(){
		super();
	}
	
	public PessoaMailDecorator(Pessoa target) {
		super(target);
	}

	@Override
	public Integer getPorta()
	{
		return NullUtil.integerNotNull(getConfigEnvioEmail().getPorta());
	}

	@Override
	public String getSenha()
	{
		return NullUtil.stringNotNull(getConfigEnvioEmail().getSenha());
	}

	@Override
	public String getServidorEnvio()
	{
		return NullUtil.stringNotNull(getConfigEnvioEmail().getServidorEnvio());
	}

	@Override
	public Boolean getServidorRequerAutentificacao()
	{
		return NullUtil.booleanNotNull(getConfigEnvioEmail().getServidorRequerAutentificacao());
	}

	@Override
	public String getUsuario()
	{
		return NullUtil.stringNotNull(getConfigEnvioEmail().getUsuario());
	}
	
	@Override
	public String getEmailRemetente() {
		return NullUtil.stringNotNull(getTarget().getEmail());
	}

	@Override
	public String getNomeRemetente() {
		return NullUtil.stringNotNull(getTarget().getNome());
	}
	

	
	private ConfigEnvioEmail getConfigEnvioEmail(){
		// Returns the person's configuration only when the target is a PessoaEnvioEmail that has
		// one set. Otherwise it returns a new empty ConfigEnvioEmail, so the getters above never
		// dereference null and fall back to NullUtil defaults.
		ConfigEnvioEmail envioEmail = null;
		if(getTarget() instanceof PessoaEnvioEmail)
			envioEmail = ((PessoaEnvioEmail) getTarget()).getConfigEnvioEmail();
		return (envioEmail != null ? envioEmail : new ConfigEnvioEmail());
	}
}
