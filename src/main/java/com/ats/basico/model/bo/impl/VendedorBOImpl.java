/*
 * Business rules for sellers, layered on ColaboradorBOImpl. It covers case-insensitive name-prefix
 * search over all records, deletion that first checks whether the seller was used and then saves
 * with an empty route list, and save preparation that reloads each attached Rota through an
 * injected route BO. It also lists active, unblocked sellers as code/name pairs and checks the
 * discount limit. setRotaBO must be called before a seller with routes is saved, or getRotaBO
 * throws ConfigurationException.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.dao.VendedorDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação de Vendedor BO
 *  
 *
 * @param <Pojo> POJO estendido de {@link Vendedor}
 */
@SuppressWarnings("rawtypes")
public class VendedorBOImpl<Pojo extends Vendedor> extends ColaboradorBOImpl<Pojo> implements VendedorBO<Pojo> {

	/**
	 * Serial Default
	 */
	private static final long serialVersionUID = 4248269971854798463L;

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(VendedorBOImpl.class);

	/**
	 * BO de Rota.
	 */
	private BO<Rota> rotaBO;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.impl.PessoaBOImpl#inicializaParaExibicao(java.lang.Object)
	 */
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);
		// The first filial is fetched and discarded; the call only walks into the collection after
		// the parent has initialised the seller.
		if (!NullUtil.isEmpty(pojo.getFiliais())) {
			pojo.getFiliais().iterator().next();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.VendedorBO#buscarVendedores
	 * (java.lang.String)
	 */
	public Collection<Pojo> buscarVendedores(String nomeVendedor) {
		// A null search name matches nothing and yields an empty list, while an empty string
		// matches every seller whose name is not null, because any string starts with "".
		Collection<Pojo> listaVendedores = new ArrayList<Pojo>();
		Collection<Pojo> vendedores = null;
		try {
			vendedores = buscaTodos();

			for (Pojo vendedor : vendedores) {
				// Prefix match ignoring case: "jo" matches "JOSE", "jose" and "Jose".
				if (vendedor.getNome() != null && nomeVendedor != null
						&& vendedor.getNome().toLowerCase().startsWith(nomeVendedor.toLowerCase()) ) {
					listaVendedores.add(vendedor);
				}
			}

		} catch (Exception e) {
			// Any failure is logged and passed on to the caller.
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
		return listaVendedores;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.framework.model.bo.impl.GenericBO#lookupPorValor(java.lang.Object)
	 */
	public Collection<Pojo> lookupPorValor(String valor) {
		// Lookups follow the same prefix rules, so "ma" returns both "Maria" and "MARCOS".
		return buscarVendedores(valor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.impl.ColaboradorBOImpl#exclui(java.lang.Object)
	 */
	public boolean exclui(Pojo pojo) {
		// Errors collected here are handed to ValidationUtil.trataMensagens before the reload,
		// route clearing and deletion below.
		if (getPessoaDAO().verificaPessoaJaUtilizada(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este vendedor não pode ser excluído pois já foi utilizado em movimentações. Sugestão: Marque este vendedor como inativo.");
			ValidationUtil.trataMensagens(msg);
		}

		// The seller is reloaded and saved with an empty route list before the parent delete runs,
		// so its route links are emptied by an update first.
		pojo = busca(pojo);
		pojo.setRotas(new ArrayList<Rota>());
		altera(pojo);
		return super.exclui(pojo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.impl.PessoaBOImpl#preparaGravacao(java.lang.Object)
	 */
	protected void preparaGravacao(Pojo vendedor) {
		if (vendedor.getRotas() != null && !vendedor.getRotas().isEmpty()) {
			List<Rota> lista = new ArrayList<Rota>();
			// Each route is replaced by the instance returned from the route BO, and the rebuilt
			// list is stored as the seller's routes before the parent prepares the rest.
			for (Rota rota : vendedor.getRotas()) {
				rota = getRotaBO().busca(rota);
				lista.add(rota);
			}
			vendedor.getRotas().clear();
			vendedor.setRotas(lista);
		}
		super.preparaGravacao(vendedor);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.VendedorBO#getRotaBO()
	 */
	public BO<Rota> getRotaBO() {
		// The route BO is only injected through setRotaBO, and this getter never creates one.
		if (rotaBO == null) {
			throw new ConfigurationException("BO de rotas não configurado.");
		}
		return rotaBO;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.VendedorBO#setRotaBO(com.ats.framework.model.bo.BO)
	 */
	public void setRotaBO(BO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.basico.model.bo.VendedorBO#listaChaveValor()
	 */
	public Collection<ChaveValor> listaChaveValor() {
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		List<Vendedor> listaVendedor = (List<Vendedor>) buscaTodos();
		if (listaVendedor != null && listaVendedor.size() > 0) {

			for (Vendedor vend : listaVendedor) {
				// Only sellers that are active and not blocked become pairs of code and name; for
				// example, an active but blocked seller is skipped.
				if(vend.getAtivo() && !vend.getBloqueado()){
					@SuppressWarnings("unchecked")
					ChaveValor<Object, Object> cv = new ChaveValorImpl(vend.getCodigo(), vend.getNome());
					lista.add(cv);
                }
			}
			return lista;
		}
		// An empty list is returned when no sellers exist.
		return lista;
	}

	/*
	* (non-Javadoc)
	* 
	* @see com.ats.basico.model.bo.VendedorBO#getVendedoresParaSincronizacaoECF
	*/
	public Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date version) {
		// The version date is passed unchanged to the DAO.
		return ((VendedorDAO) getDao()).getVendedoresParaSincronizacaoECF(version);
	}

	/*
	* (non-Javadoc)
	* 
	* @see com.ats.framework.model.bo.impl.GenericBO#valida(java.lang.Object)
	*/
	public boolean valida(Pojo vendedor) {
		ListaMensagens msg = new ListaMensagens();

		// A null discount passes and zero passes, while -5 adds the error.
		if (vendedor.getPercentualMaxDesconto() != null && vendedor.getPercentualMaxDesconto() < 0) {
			msg.adicionarErro("O campo desconto máximo foi configurado incorretamente!"
					+ " O valor deve ser positivo.");
		}

		ValidationUtil.trataMensagens(msg);

		// The parent's boolean result is not used, and true is returned once both checks have run.
		super.valida(vendedor);

		return true;
	}

    @Override
    public Collection<Vendedor> buscaVendedorPorFilial(Filial filial) {
        return ((VendedorDAO) getDao()).buscaPorFilial(filial);
    }
}
