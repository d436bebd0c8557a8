/*
 * Validates and looks up CFOP records on top of GenericBO. Codes are stored without dots.
 * Validation first requires exactly four digits and a code not already stored, then checks the
 * first digit against the movement type and the declared origin or destination. Messages are
 * collected in one ListaMensagens before being raised. A second validaCFOP overload checks a CFOP
 * against two parties, which are decorated through the injected DecoratorFactory, by comparing
 * their countries and states. Lookups use the DAO directly or query by example with an entry or
 * exit CFOP.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.dao.CFOPDAO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

public class CFOPBOImpl<Pojo extends CFOP> extends GenericBO<Pojo, Long> implements CFOPBO<Pojo> {

	private static final long serialVersionUID = -7279678388558023152L;
	
	/**
	 * The three messages are shared by validaProcedenciaDestino and the party-based validaCFOP.
	 */
	private static final String CFOP_INVALIDO_MESMAUF = "CFOP inv\u00e1lido para opera\u00e7\u00f5es dentro do estado. O CFOP deve ser iniciado com 1 ou 5.";
	private static final String CFOP_INVALIDO_INTERESTADUAL = "CFOP inv\u00e1lido para opera\u00e7\u00f5es fora do estado. O CFOP deve ser iniciado com 2 ou 6.";
	private static final String CFOP_INVALIDO_EXTERIOR = "CFOP inv\u00e1lido para opera\u00e7\u00f5es fora do pa\u00eds. O CFOP deve ser iniciado com 3 ou 7.";

	/**
	 * Needed only by the party-based validaCFOP. It is read through getDecoratorFactory, which
	 * fails fast while it is unset.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	private CFOPDAO<Pojo> getCFOPDAO() {
		return (CFOPDAO<Pojo>) getDao();
	}
	
	// ####################################################################################################################
	// ##
	// ## OPERACOES DE EXCLUSAO, INCLUSAO, ALTERACAO, VALIDACAO E LIMPEZA
	// ##
	// ####################################################################################################################
	
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setCfop("");
		pojo.setCodigoDAPI("");
		pojo.setDescricao("");
		pojo.setEs(null);
		pojo.setId(null);
		pojo.setProcedenciaDestino(null);
		
		return super.limpa(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {

		ListaMensagens listaMensagens = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(listaMensagens);
		
		// Dots are stripped first, so "5.102" becomes "5102" before the length check. A null CFOP
		// fails here with a NullPointerException rather than with a message.
		pojo.setCfop(pojo.getCfop().replace(".", ""));
		
		// Only the length and the digits are checked. The later rule checks parse the value with Integer.parseInt.
		if (validaCFOP(pojo.getCfop()))	{
			// A duplicate code adds only its own message, and the movement, DAPI and origin or
			// destination rules are then skipped.
			if (getCFOPDAO().isCFOPRepetido(pojo)) {
				validation.adiciona(new ListaMensagens("J\u00E1 existe um CFOP com este c\u00F3digo."));
			} else {
				validaES(pojo,listaMensagens);
				
				if (!NullUtil.isEmpty(pojo.getCodigoDAPI())) {
					validaCodigoDAPI(pojo.getCodigoDAPI(),listaMensagens);
				}
				
				validaProcedenciaDestino(pojo,listaMensagens);
				
				// Handles the messages gathered by the three sub-checks before the final valida()
				// call below.
				ValidationUtil.trataMensagens(listaMensagens);
			}
		} else {
			validation.adiciona(new ListaMensagens("O CFOP deve conter exatamente 4 d\u00edgitos."));
		}
		
		validation.valida();
		
		return true;
	}

	protected void validaES(Pojo pojo, ListaMensagens msg) {
		if (pojo.getEs() == null) {
			msg.adicionarErro("Voc\u00ea deve informar o tipo do movimento");
		} else {
			// Integer division keeps the first digit, so "5102" / 1000 gives 5. Entry requires 1
			// to 3, and any non-null type other than ENTRADA is treated as exit, which requires 5
			// to 7.
			int digito = Integer.parseInt(pojo.getCfop()) / 1000;
			ValidationDSL validation = new ValidationDSL(msg);
			if (pojo.getEs().equals(EntradaSaida.ENTRADA)) {
				validation.verdadeiro("CFOP inv\u00e1lido para entrada. Deve iniciar com 1, 2 ou 3.",digito >= 1 && digito <= 3);
			} else {
				validation.verdadeiro("CFOP inv\u00e1lido para sa\u00edda. Deve iniciar com 5, 6 ou 7.",digito >= 5 && digito <= 7);
			}
		}
	}

	protected void validaProcedenciaDestino(Pojo pojo, ListaMensagens msg) {
		if (pojo.getProcedenciaDestino() == null) {
			msg.adicionarErro("Voc\u00ea deve informar a proced\u00eancia do destinat\u00e1rio");
		} else {
			int digito = Integer.parseInt(pojo.getCfop()) / 1000;
			ValidationDSL validation = new ValidationDSL(msg);
			
			// Each place pairs an entry digit with an exit digit. For example, "6102" (digit 6)
			// passes INTERESTADUAL but fails NAMESMAUF. Any other enum value adds no message.
			switch (pojo.getProcedenciaDestino()) {
				case NAMESMAUF:
					validation.verdadeiro(CFOP_INVALIDO_MESMAUF,digito == 1 || digito == 5);
					break;
				case INTERESTADUAL:
					validation.verdadeiro(CFOP_INVALIDO_INTERESTADUAL,digito == 2 || digito == 6);				
					break;
				case EXTERIOR:
					validation.verdadeiro(CFOP_INVALIDO_EXTERIOR,digito == 3 || digito == 7);				
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns true only for an all-digit value from 1 to 99. Non-digit input returns false
	 * without adding a message. A digit string beyond int range makes parseInt throw.
	 */
	protected Boolean validaCodigoDAPI(String codigoDAPI, ListaMensagens listaMensagens) {
		
		if ( (StringUtil.contemSomenteDigitos(codigoDAPI)) && (Integer.parseInt(codigoDAPI)>0) ) {
			if (Integer.parseInt(codigoDAPI)<100) {
				return true;		
			}
		}
		
		// An all-digit value outside 1 to 99 is the only case that adds a message. A non-digit
		// value just returns false.
		if ((StringUtil.contemSomenteDigitos(codigoDAPI)) && ( (Integer.parseInt(codigoDAPI)<=0) || (Integer.parseInt(codigoDAPI)>=100) )) {
			listaMensagens.adicionarErro("C\u00f3digo DAPI inv\u00e1lido. O valor deve ser de 1 a 99.");
			return false;
		}
		
		return false;
	}

	@Override
	protected void preparaGravacao(final Pojo pojo) {
		// Dots are stripped again before persisting, so stored codes match the dot-free form used
		// by busca and the duplicate check.
		pojo.setCfop(pojo.getCfop().replace(".", ""));
	}
	
	// ####################################################################################################################
	// ##
	// ## OPERACOES DE CONSULTA
	// ##
	// ####################################################################################################################

	protected Boolean validaCFOP(String cfop) {
		if ((cfop != null) && (cfop.length() == 4) && StringUtil.contemSomenteDigitos(cfop)) {
			return true;			
		}	
		return false;
	}

	@Override
	public Pojo busca(Pojo pojo) {
		// When a CFOP is given, the dot-free value is used as a query-by-example and the first
		// result is returned, or null if nothing matches. Without a CFOP, the generic busca is
		// used.
		if ((pojo != null) && (pojo.getCfop() != null)) {
			
			pojo.setCfop(pojo.getCfop().replace(".", ""));
			
			Collection<Pojo> cfops = super.buscaPorExemplo(pojo);
						
			if ((cfops != null) && (cfops.size() > 0)) {
				return cfops.iterator().next();				
			}
					
			return null;
		}
		return super.busca(pojo);
	}
	
	
	@Override
	final public Collection<Pojo> buscaCFOPsEntrada() {
		Collection<Pojo> cfops = new ArrayList<Pojo>();
		Pojo pojo = (Pojo) new CFOP();
		
		pojo.setEs(EntradaSaida.ENTRADA);
		cfops.addAll(buscaPorExemplo(pojo));
		
		// An empty result becomes null, so callers must test for null rather than for an empty
		// collection. The same holds for buscaCFOPsSaida.
		if (cfops.size() <= 0) {
			cfops = null;			
		}
		
		return cfops;
	}

	@Override
	final public Collection<Pojo> buscaCFOPsSaida() {
		
		Collection<Pojo> cfops = new ArrayList<Pojo>();
		Pojo pojo = (Pojo) new CFOP();
		
		pojo.setEs(EntradaSaida.SAIDA);
		cfops.addAll(buscaPorExemplo(pojo));
		
		if (cfops.size() <= 0) {
			cfops = null;			
		}
		
		return cfops;
	}

	@Override
	public Collection<Pojo> buscaCFOPsSaidaDentroEstado() {
		return  getCFOPDAO().listaCFOPsSaidaDentroEstado();
	}

	@Override
	public Collection<Pojo> buscaCFOPsSaidaForaEstado() {
		return getCFOPDAO().listaCFOPsSaidaForaEstado();
	}

	@Override
	public Collection<Pojo> buscaCFOPsSaidaExterior() {
		return getCFOPDAO().listaCFOPsSaidaExterior();
	}

	@Override
	public Collection<Pojo> buscaCFOPsEntradaDentroEstado() {
		return  getCFOPDAO().listaCFOPsEntradaDentroEstado();
	}

	@Override
	public Collection<Pojo> buscaCFOPsEntradaForaEstado() {
		return getCFOPDAO().listaCFOPsEntradaForaEstado();
	}

	@Override
	public void validaCFOP(final ListaMensagens msg, final Pojo pojo, final Pessoa origem,	final Pessoa destino, final EntradaSaida es) {
		ValidationDSL validation = new ValidationDSL(msg)
			.naoNulo("CFOP", pojo)
			.naoNulo("Pessoa de origem", origem)
			.naoNulo("Pessoa de destino", destino);
				
		// Each missing argument has already been recorded by naoNulo. The method stops here,
		// because the country and state checks need all three arguments.
		if (pojo == null || origem == null || destino == null) {
			return;
		}
		
		// Countries and states are read through PessoaDecorator, not from Pessoa directly.
		PessoaDecorator origDec = decora(origem);
		PessoaDecorator destDec = decora(destino);
		
		validation
			.naoNulo("Pa\u00eds de origem", origDec.getPais())
			.naoNulo("Pa\u00eds de destino", destDec.getPais());
		
		// A missing country stops the checks, because the rules below call equals on the
		// countries.
		if (!validation.isValid()) {
			return;
		}
		
		// Four rules are checked. The CFOP's movement type must equal es. Different countries
		// require EXTERIOR. Same country with two known, different states requires INTERESTADUAL.
		// Two known, equal states require NAMESMAUF. For example, same country, states A and B,
		// and a NAMESMAUF CFOP fails only the interstate rule. When either state is null, both
		// state rules pass.
		validation    
			.verdadeiro(MessageFormat.format("CFOP inv\u00e1lido para opera\u00e7\u00f5es de {0}", es.getDescricao() .toLowerCase()),
                	    pojo.getEs() == es)
			
			.verdadeiro(CFOP_INVALIDO_EXTERIOR,
			            origDec.getPais() .equals(destDec.getPais()) ||
			            pojo.getProcedenciaDestino() == ProcedenciaDestino.EXTERIOR)

			.verdadeiro(CFOP_INVALIDO_INTERESTADUAL,
			            origDec.getEstado() == null ||
			            destDec.getEstado() == null ||
			            origDec.getEstado() .equals(destDec .getEstado() ) ||
			            !origDec.getPais() .equals(destDec.getPais() ) ||
			            pojo.getProcedenciaDestino() == ProcedenciaDestino.INTERESTADUAL)
			
			.verdadeiro(CFOP_INVALIDO_MESMAUF,
			            origDec.getEstado() == null ||
			            destDec.getEstado() == null ||
			            !origDec.getEstado() .equals(destDec.getEstado() ) ||
			            pojo.getProcedenciaDestino() == ProcedenciaDestino.NAMESMAUF);
	}
	
	@Override
	public String saidaParaEntrada(String cfop) {
		// Only the first character is parsed. If the prefix is 5 or more, 4 is subtracted from it
		// and the rest is kept, so "5102" becomes "1102" and "6.102" becomes "2.102". Prefixes
		// below 5 are returned unchanged. An empty string or a non-digit first character throws.
		int prefixo = Integer.parseInt(cfop.substring(0, 1));
		String sufixo = cfop.substring(1);		

		if (prefixo < 5) {
			return cfop;
		}
		
		return String.valueOf(prefixo - 4) + sufixo;
	}
	
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	@Override
	public CFOP buscaPeloCFOP(String cfop) {
		return getCFOPDAO().buscaPeloCFOP(cfop);
	}
	
	
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Throws ConfigurationException rather than returning null, so an unconfigured factory
		// shows up on the first party-based validation.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory n\u00e3o informado.");
		}
		
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
}
