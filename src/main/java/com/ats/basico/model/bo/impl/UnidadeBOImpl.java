package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.dao.UnidadeDAO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Unidade business object implementation
 * 
 * @param <Pojo> Pojo estendido de {@link Unidade}
 *
 */
@SuppressWarnings("rawtypes")
public class UnidadeBOImpl<Pojo extends Unidade> extends GenericBO<Pojo, Long> implements UnidadeBO<Pojo> {

	/**
	 * Serial default
	 */
	private static final long serialVersionUID = -3152472891443489312L;
	
	/**
	 * Instância de log
	 */
	private static final Logger logger = Logger.getLogger(UnidadeBOImpl.class);

	/*
	 * (non-Javadoc)
	 * @see com.ats.basico.model.bo.UnidadeBO#buscarUnidade(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public Pojo buscarUnidade(String codUnidade) {
		logger.debug("EXECUTANDO Pojo buscarUnidade(String codUnidade):Unidade");

		// The lookup example carries only the code, so the search matches on that field alone.
		Pojo unidade = (Pojo) new Unidade();
		unidade.setUnidade(codUnidade);
		
		Collection<Pojo> listaUnidades = buscaPorExemplo(unidade);
		
		if (listaUnidades != null && !listaUnidades.isEmpty()) {
			// When several units match, only the first one the collection yields is returned.
			unidade = listaUnidades.iterator().next();
		} 
		
		// Never null: if nothing is found, the example object itself comes back holding just the
		// requested code.
		return unidade;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.framework.model.bo.impl.GenericBO#limpa(java.lang.Object)
	 */
	public Pojo limpa(Pojo pojo) {
		
		// Reset values are an empty code and description, multiply mode and factor 1.0, so a
		// cleared unit converts one to one.
		pojo.setDescricao("");
		pojo.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		pojo.setFatorConversao(1.0);
		pojo.setUnidade("");
		
		return super.limpa(pojo);
	}

	/**
	 * Valida unidade
	 * 
	 * {@inheritDoc} 
	 * 
	 * @return boolean <code>True</code> - Se Unidade é válida
	 * @throws ValidationException Uma exception de validação contendo os erros.
	 */
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		
		if (NullUtil.isEmpty(pojo.getUnidade())) {
			msg.adicionarErro("O preenchimento do campo código é obrigatório.");
		}
		
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		}
		
		if (pojo.getFatorConversao() == null) {
			msg.adicionarErro("O preenchimento do campo fator de conversão é obrigatório.");
		}
		
		// Kept apart from the null check so a missing factor reports only the required-field
		// message.
		if (pojo.getFatorConversao() != null && pojo.getFatorConversao().doubleValue() <= 0) {
			msg.adicionarErro("O fator de conversão deve ser maior que zero.");
		}
		
		if (pojo.getDivideMutiplica() == null) {
			msg.adicionarErro("O preenchimento do campo divide/multiplica é obrigatório.");
		}
		
		// The decimal count is required only when fractional quantities are enabled.
		if (pojo.getPermiteQtdeFracionada() != null && pojo.getPermiteQtdeFracionada()) {
			if (pojo.getPermiteQtdeFracionada() != null && pojo.getPermiteQtdeFracionada() && pojo.getDecimaisUnidade() == null) {
				msg.adicionarErro("O preenchimento do campo quantidade de decimais e obrigatório.");
			}
		} else {
			// With fractions off or unset, validation itself clears the decimal count, so the pojo
			// is changed as a side effect.
			pojo.setDecimaisUnidade(null);
		}
		
		// Case-insensitive and ignores surrounding blanks, so code "kg " with description "KG" is
		// rejected.
		if (!NullUtil.isEmpty(pojo.getUnidade()) && !NullUtil.isEmpty(pojo.getDescricao())
				&& pojo.getUnidade().toUpperCase().trim().equals(pojo.getDescricao().toUpperCase().trim())) {
			msg.adicionarErro("O campo \"Código/Abreviação\" deve ser diferente do campo \"Descrição\".");
		}
		
		// Every check above runs first, so all errors are reported together in one validation
		// exception.
		ValidationUtil.trataMensagens(msg);
		
		return super.valida(pojo);
	}
	
	/**
	 * Procura um objeto de acordo com o valor e a propriedade cujo o valor se
	 * refere
	 * 
	 * @param campo
	 *            A propriedade relativa ao valor.
	 * @param valorCampo
	 *            O valor referente a propriedade.
	 * @return Objeto.
	 */
	public Pojo buscaUnidadePorCampo(String campo, Object valorCampo) {
		return CollectionUtil.primeiro(super.buscaPorCampo(campo, valorCampo));
	}	
	
	/**
	 * Método responsável por retornar todos o objetos do tipo Unidade dentro de um HashMap passado como parâmetro
	 * @param hashMapUnidades
	 */
	public void retornaHashMapUnidade(HashMap<String, Unidade>hashMapUnidades){
		// Later units with the same normalized official code overwrite earlier entries.
		for (Unidade uni : buscaTodos()) {
			try {
				if (!uni.getCodigoOficial().equals("")) {
					// Keys are uppercased and trimmed, so lookups in this map must use the same
					// form.
					hashMapUnidades.put(uni.getCodigoOficial().toUpperCase().trim(), uni);
				}
			} catch (NullPointerException npe) {
				// Units with a null official code are skipped this way; empty codes are skipped by
				// the check above.
				continue;
			}
			
		}
	}

	
	/**
	 * Responsável por verificar se ja existe alguma unidade semelhante no 
	 * sistema. Sendo assim, ela retorna o conteúdo semelhante, (cod ou desc), 
	 * para que as mensagens de erro possam ser tratadas e mostradas de maneira clara
	 * @param unn Unidade (novo)
	 * @return String. mostrando se o problema foi no código, descrição ou ambos
	 */
	@SuppressWarnings("unchecked")
	private String verificaUnidadeSemelhante(Pojo unn){
		if(unn==null){
			return null;
		}
		//Verifica se já existe alguma Unidade semelhante no sistema
		List<Pojo> lista = (List<Pojo>) getUnidadeDAO().listaUnidadesSemelhantes(unn);
		if (lista.size() > 0 && !NullUtil.isEmpty(lista)) {
			String retorno = "";
			boolean desc = false;
			boolean codUnid = false;
			//itera nas unidade para verificar qual campo é semelhante no cadastro
			for (Unidade un : lista) {
				//verifica semelhança de unidade
				if (!codUnid && un.getUnidade().equals(unn.getUnidade())) {
					codUnid = true;
				}
				//verifica semelhança de descrição
				if(!desc && un.getDescricao().equals(unn.getDescricao()))
				{
					desc = true;
				}
				//se todos os campos tem semelhança, não faz sentido repetir os mesmos cálculos. É seguro fazer um break;
				if(desc && codUnid)
				{
					// Both fields have already matched, so the remaining units cannot change the
					// result.
					break;
				}

			}
			//se alguma das condições é verdadeira, então uma das duplas é semelhante.
			if(desc || codUnid)
			{
				//cria uma string propositalmente para poder utilizada para exibir mensagem de erro
				retorno += codUnid ? "código" : "";
				retorno += desc ? ";descrição" : "";
				// Result is "código", "descrição" or "código;descrição"; a description-only match
				// first builds ";descrição" and has its leading separator removed here.
				if (retorno.indexOf(";") == 0)
					retorno = retorno.substring(1, retorno.length());
				else if(retorno.indexOf(";") == retorno.length()-1)
					retorno = retorno.substring(0, retorno.length()-2);

				return retorno;	
			}
		}
		return null;
	}
	
	/**
	 * @return UnidadeDAO
	 */
	@SuppressWarnings("unchecked")
	private UnidadeDAO<Unidade> getUnidadeDAO()
	{
		return (UnidadeDAO<Unidade>) getDao();
	}

	
	
	@Override
	public boolean verificaUtilizacaoDaUnidade(Pojo obj) 
	{
		if (obj==null)
		{
			return false;
		}
		// A null unit is reported as unused without querying the DAO.
		return getUnidadeDAO().verificaUtilizacaoDaUnidade(obj);
	}
	
	/**
	 * Responsável por verificar se ja existe alguma unidade repetida ou 
	 * semelhante no sistema.
	 * @param unn Unidade (novo)
	 */
	public void verificaUnidadeRepetida(Pojo unn) 
	{
		//Verifica se já existe alguma Unidade no sistema com o mesmo código e descrição
		if (getUnidadeDAO().verificaUnidadeRepetida(unn)) {
			// An exact match on both code and description takes precedence over the similarity
			// check below.
			ValidationUtil.trataMensagens(new ListaMensagens("Já existe uma unidade cadastrada com este código e com esta descrição."));			
		}else {
			String unidSemelhantes=verificaUnidadeSemelhante(unn);
			if(!NullUtil.isEmpty(unidSemelhantes))
			{
				// One element means a single field matched; two means both matched, code first.
				String[] args=unidSemelhantes.split(";");
				ListaMensagens msg = new ListaMensagens();
				if(args.length==1)
				{
					String mensagem = "Já existe uma unidade cadastrada com ";
					if (args[0].equals("código")) {
						mensagem+="este código.";
					} else{
						mensagem+="esta descrição.";
					}
					msg.adicionarErro(mensagem);
				}
				else if(args.length>1)
				{
					if (args[0]!=null && args[1]!=null && 
							args[0].equals("código") && args[1].equals("descrição"))
					{
						msg.adicionarErro("Já existe uma unidade cadastrada com este código e com esta descrição.");
					}
				}
				ValidationUtil.trataMensagens(msg);
			}
		} 
	}	
	
	/**
	 * Verifica se a unidade é repetida
	 * @param pojo
	 */
	public void inclui(Pojo pojo){	
		if (pojo != null) 
		{
			// The duplicate check runs first so its validation error is raised before the insert;
			// a null pojo is ignored.
			verificaUnidadeRepetida(pojo);
			super.inclui(pojo);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.framework.model.bo.impl.GenericBO#preparaGravacao(java.lang.Object)
	 */
	protected void preparaGravacao(Pojo pojo) {
		// Stored uppercase, consistent with the case-insensitive comparisons in validation and the
		// official-code map.
		pojo.setUnidade(pojo.getUnidade().toUpperCase());
		pojo.setDescricao(pojo.getDescricao().toUpperCase());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.framework.model.bo.impl.GenericBO#inicializaParaExibicao(java.lang.Object)
	 */
	public void inicializaParaExibicao(Pojo pojo) {
		//Procede somente se houver pojo
		if (pojo == null) {
			return;
		}
		
		//Unidade nova é ativa por padrão
		if (pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
		
		if (pojo.getFatorConversao() == null) {
			// Displays 0.0 for a missing factor, which validation rejects, so a real value must be
			// entered before saving.
			pojo.setFatorConversao(0.0);
		}
	}
	
	
}
