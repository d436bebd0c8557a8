/*
 * Wraps a Pessoa as the issuer of a note and exposes the values NFe messages need. Most accessors
 * read through a PessoaDecorator that is built on first use from the current target and kept
 * afterwards. The state code and daylight-saving flag both come from looking up the UF constant by
 * the state sigla.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.CRT;
import br.com.jnfe.base.UF;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

public class Emitente implements Wrapper<Pessoa>
{
	private static final long serialVersionUID = 7926006120135631996L;
	
	private Pessoa target;
	/**
	 * Starts as an empty list and has no setter, so callers add services through the list that
	 * getServicos returns.
	 */
	private List<ServicoWeb> servicos = new ArrayList<>();
	private PessoaDecorator decorator;
	
	public Emitente()
	{
	}
	
	public Emitente(Pessoa pessoa)
	{
		this();
		setTarget(pessoa);
	}

	@Override
	public Pessoa getTarget()
	{
		return target;
	}

	@Override
	public void setTarget(Pessoa target)
	{
		this.target = target;
	}
	
	public List<ServicoWeb> getServicos() {
		return servicos;
	}
	
	/**
	 * Reads the target directly, without the decorator.
	 */
	public String getEmail() {
		return getTarget().getEmail();
	}

	public String getCNPJ()
	{
		// Strips the formatting from the decorator's CPF or CNPJ so only the bare document number
		// is returned.
		return CNPJCPFUtil.removeFormatacao(getDecorator().getCpfCnpj());
	}

	/**
	 * Returns null rather than an empty string when the state or its sigla is missing.
	 */
	public String getSiglaUF()
	{
		Estado estado = getDecorator().getEstado();
		
		if(estado == null || NullUtil.isEmpty(estado.getUf())) {
			return null;
		}
		
		return estado.getUf();
	}

	public String getCUf()
	{
		return getEnumUf().getCUF();
	}
	
	public boolean isTemHorarioVerao()
	{
		return getEnumUf().isTemHorarioVerao();
	}
	
	/**
	 * Looks up the UF constant by sigla; getCUf and isTemHorarioVerao both depend on this lookup.
	 */
	private UF getEnumUf() {
		return UF.valueOf(getSiglaUF());
	}
	
	public char getCrt()
	{
		// Casts the target to Filial, so a Pessoa of any other type throws ClassCastException; the
		// regime is then mapped to its CRT character.
		RegimeTributario regime = ((Filial) getTarget()).getRegimeTributario();
		return CRT.fromRegime(regime).getValue();
	}
	
	public String getInscricaoMunicipal()
	{
		return getDecorator().getInscricaoMunicipal();
	}
	
	public Integer getCodigoIBGE()
	{
		return getDecorator().getCidade().getCodigoIBGE();
	}
	
	/**
	 * Created lazily on first call from the target at that moment and reused after that.
	 */
	protected PessoaDecorator getDecorator()
	{
		if (decorator == null)
		{
			decorator = new PessoaDecorator(getTarget());
		}
		return decorator;
	}
}
