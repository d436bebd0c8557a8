/*
 * Merges, fills in, prunes and compares access rules of three kinds: permissions per ViewSistema,
 * access periods per weekday and hour periods per RestricaoAcesso. The combina methods overlay
 * extra entries onto an existing collection by key, keeping the existing entry whenever one
 * exists. The completa methods add a blank entry for each missing key. The elimina methods drop
 * entries that are empty or that equal a secondary collection's entry for the same key. The
 * remaining helpers do the key mapping, emptiness and equality tests and cloning these methods
 * share.
 */
package com.ats.framework.service.cadastro.util;

import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.acesso.Acesso;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.HoraRestricaoAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.framework.util.enumeration.RestricaoAcesso;

import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class AcessoUtil {

	/**
	 * Orders views by descricao, then by nomeView, with null sorting before any string at each
	 * step. As a TreeMap comparator it also decides identity: two views with equal descricao and
	 * nomeView share one key even if their other fields differ.
	 */
	public static class ViewSistemaComparator implements Comparator<ViewSistema> {

		@Override
		public int compare(ViewSistema o1, ViewSistema o2) {
			String v1 = o1.getNomeView();
			String v2 = o2.getNomeView();
			String d1 = o1.getDescricao();
			String d2 = o2.getDescricao();
			
			int result = 0;
			if (d1 == null) {
				if (d2 == null) {
					result = 0;
				} 
				else {
					result = -1;
				}
			} 
			else if (d2 == null) {
				result = 1;
			} 
			else {
				result = d1.compareTo(d2);
			}
			
			// Only on a description tie, e.g. both "Clientes", does the view name decide; a null
			// name then sorts before "cadCliente".
			if (result == 0) {
				if (v1 == null) {
					if (v2 == null) {
						result = 0;
					} 
					else {
						result = -1;
					}
				} 
				else if (v2 == null) {
					result = 1;
				} 
				else {
					result = v1.compareTo(v2);
				}
			}
			
			return result;
		}
		
	}
	
	private static final Logger logger = Logger.getLogger(AcessoUtil.class);
	
	private AcessoUtil() {
	}
	
	/**
	 * The first collection wins for each view: its objects are returned unchanged, and an entry
	 * from adicionais is cloned in only when no permission yet has an equal view. Later duplicates
	 * in permissoes replace earlier ones. permissoes may be null but adicionais may not. The
	 * result follows the comparator's order.
	 */
	public static Set<Permissao> combinaPermissoes(Collection<Permissao> permissoes, Collection<Permissao> adicionais) {
		Map<ViewSistema, Permissao> mapaPermissoes = new TreeMap<ViewSistema, Permissao>(new ViewSistemaComparator());
		if (permissoes != null) {
			for (Permissao perm : permissoes) {
				mapaPermissoes.put(perm.getView(), perm);
			}
		}
		for (Permissao perm : adicionais) {
			if (mapaPermissoes.get(perm.getView()) == null) {
				mapaPermissoes.put(perm.getView(), clonaPermissao(perm));
			}
		}
		return new LinkedHashSet<Permissao>(mapaPermissoes.values());
	}
	
	/**
	 * Adds a new Permissao with only its view set for each view in views that has no permission
	 * yet, so the result has at least one entry per distinct view. views must not be null.
	 */
	public static Set<Permissao> completaPermissoes(Collection<Permissao> permissoes, Collection<ViewSistema> views) {
		Map<ViewSistema, Permissao> mapaPermissoes = new TreeMap<ViewSistema, Permissao>(new ViewSistemaComparator());
		if (permissoes != null) {
			for (Permissao perm : permissoes) {
				mapaPermissoes.put(perm.getView(), perm);
			}
		}
		logger.debug("Views: " + views);
		for (ViewSistema view : views) {
			if (mapaPermissoes.get(view) == null) {
				Permissao perm = new Permissao();
				perm.setView(view);
				mapaPermissoes.put(perm.getView(), perm);
			}
		}
		return new LinkedHashSet<Permissao>(mapaPermissoes.values());
	}
	
	/**
	 * The result is a HashSet, so input order is lost. An input that NullUtil.isEmpty reports
	 * empty yields a new empty set.
	 */
	public static Set<Permissao> eliminaPermissoesVazias(Collection<Permissao> permissoes) {
		Set<Permissao> lista = new HashSet<Permissao>();
		if (!NullUtil.isEmpty(permissoes)) {
			for (Permissao perm : permissoes) {
				if (!permissaoVazia(perm)) {
					lista.add(perm);
				}
			}
			return lista;
		} 
		else {
			return lista;
		}
	}
	
	/**
	 * Matches by view id, not by the comparator. A permission with no secondary counterpart is
	 * kept only if not empty. One with a counterpart is kept only if some flag differs; e.g.
	 * incluir true against false is kept, and identical flags drop it. Neither collection may be
	 * null.
	 */
	public static Set<Permissao> eliminaPermissoesRedundantes(Collection<Permissao> permissoes, 
			Collection<Permissao> secundarias) {
		Map<Long, Permissao> mapaSecundarias = new HashMap<Long, Permissao>();
		for (Permissao perm : secundarias) {
			mapaSecundarias.put(perm.getView().getId(), perm);
		}
		Set<Permissao> lista = new HashSet<Permissao>();
		for (Permissao perm : permissoes) {
			Permissao permSec = mapaSecundarias.get(perm.getView().getId());
			if (permSec == null) {
				if (!permissaoVazia(perm)) {
					lista.add(perm);
				}
				continue;
			}
			if (!permissoesIguais(perm, permSec)) {
				// Mutates the caller's object: when the kept permission has the same Acesso as its
				// secondary counterpart, its id is cleared.
				if (perm.getAcesso() != null && perm.getAcesso().equals(permSec.getAcesso())) {
					perm.setId(null);
				}
				lista.add(perm);
			}
		}
		return lista;
	}
	
	/**
	 * EnumMap keys make the result follow the DiasSemana declaration order. Existing days win,
	 * added days are cloned, and a null adicionais adds nothing.
	 */
	public static Set<DiaAcesso> combinaDiasAcesso(Collection<DiaAcesso> diasAcesso, Collection<DiaAcesso> adicionais) {
		Map<DiasSemana, DiaAcesso> mapaDias = mapeiaDiasAcesso(diasAcesso);
		if (adicionais != null) {
			for (DiaAcesso dia : adicionais) {
				if (mapaDias.get(dia.getDiaSemana()) == null) {
					mapaDias.put(dia.getDiaSemana(), clonaDiaAcesso(dia));
				}
			}
		}
		return new LinkedHashSet<DiaAcesso>(mapaDias.values());
	}
	
	
	/**
	 * Same merge as combinaDiasAcesso, keyed by RestricaoAcesso.
	 */
	public static Set<HoraRestricaoAcesso> combinaRestricaoAcesso(Collection<HoraRestricaoAcesso> horasRestricaoAcesso, Collection<HoraRestricaoAcesso> adicionais) {
		Map<RestricaoAcesso, HoraRestricaoAcesso> mapaRestricao = mapeiaRestricaoAcesso(horasRestricaoAcesso);
		if (adicionais != null) {
			for (HoraRestricaoAcesso restricao : adicionais) {
				if (mapaRestricao.get(restricao.getRestricaoAcesso()) == null) {
					mapaRestricao.put(restricao.getRestricaoAcesso(), clonaRestricaoAcesso(restricao));
				}
			}
		}
		return new LinkedHashSet<HoraRestricaoAcesso>(mapaRestricao.values());
	}
	
	/**
	 * Yields exactly one entry per DiasSemana constant. preparaPeriodos then gives every entry,
	 * including the caller's own objects, a non-null period.
	 */
	public static Set<DiaAcesso> completaDiasAcesso(Collection<DiaAcesso> diasAcesso) {
		Map<DiasSemana, DiaAcesso> mapaDias = mapeiaDiasAcesso(diasAcesso);
		for (DiasSemana diaSemana : DiasSemana.values()) {
			if (mapaDias.get(diaSemana) == null) {
				DiaAcesso diaAcesso = new DiaAcesso();
				diaAcesso.setDiaSemana(diaSemana);
				mapaDias.put(diaSemana, diaAcesso);
			}
		}
		Set<DiaAcesso> lista = new LinkedHashSet<DiaAcesso>(mapaDias.values());
		preparaPeriodos(lista);
		return lista;
	}
	
	
	/**
	 * Yields one entry per RestricaoAcesso constant, each with a non-null period afterwards.
	 */
	public static Set<HoraRestricaoAcesso> completaRestricaoAcesso(Collection<HoraRestricaoAcesso> horasRestricaoAcesso) {
		Map<RestricaoAcesso, HoraRestricaoAcesso> mapaRestricao = mapeiaRestricaoAcesso(horasRestricaoAcesso);
		for (RestricaoAcesso restricaoAcesso : RestricaoAcesso.values()) {
			if (mapaRestricao.get(restricaoAcesso) == null) {
				HoraRestricaoAcesso restricaoAcesso1 = new HoraRestricaoAcesso();
				restricaoAcesso1.setRestricaoAcesso(restricaoAcesso);
				mapaRestricao.put(restricaoAcesso, restricaoAcesso1);
			}
		}
		Set<HoraRestricaoAcesso> listaRestricao = new LinkedHashSet<HoraRestricaoAcesso>(mapaRestricao.values());
		preparaPeriodosRestricao(listaRestricao);
		return listaRestricao;
	}
	
	/**
	 * Unlike eliminaPermissoesVazias, this keeps input order, and null input yields an empty set.
	 */
	public static Set<DiaAcesso> eliminaDiasVazios(Collection<DiaAcesso> dias) {
		Set<DiaAcesso> lista = new LinkedHashSet<DiaAcesso>();
		if (dias != null) {
			for (DiaAcesso dia : dias) {
				if (!diaAcessoVazio(dia)) {
					lista.add(dia);
				}
			}
			return lista;
		} 
		else {
			return lista;
		}
	}
	
	/**
	 * Keeps a day when it has no secondary counterpart and a non-empty period, or when it differs
	 * from its counterpart. For example, Monday 08–12 against a secondary Monday 08–12 is dropped.
	 * secundarios may be null; diasAcesso may not.
	 */
	public static Set<DiaAcesso> eliminaDiasRedundantes(Collection<DiaAcesso> diasAcesso, Collection<DiaAcesso> secundarios) {
		Set<DiaAcesso> lista = new LinkedHashSet<DiaAcesso>();
		Map<DiasSemana, DiaAcesso> mapaSec = mapeiaDiasAcesso(secundarios);
		for (DiaAcesso dia : diasAcesso) {
			DiaAcesso diaSec = mapaSec.get(dia.getDiaSemana());
			if ((diaSec == null && !diaAcessoVazio(dia)) || (diaSec != null && !diasAcessoIguais(dia, diaSec))) {
				lista.add(dia);
			}
		}
		return lista;
	}
	
	/**
	 * True when none of the five flags, each passed through NullUtil.booleanNotNull, is set.
	 */
	public static boolean permissaoVazia(Permissao perm) {
		if (!NullUtil.booleanNotNull(perm.getPodeIncluir()) && !NullUtil.booleanNotNull(perm.getPodeAlterar()) && 
				!NullUtil.booleanNotNull(perm.getPodeExcluir()) && !NullUtil.booleanNotNull(perm.getPodeConsultar()) && 
				!NullUtil.booleanNotNull(perm.getPodeImprimir())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Compares only the five flags; view, id and acesso are ignored.
	 */
	public static boolean permissoesIguais(Permissao perm1, Permissao perm2) {
		if (NullUtil.booleanNotNull(perm1.getPodeIncluir()) == NullUtil.booleanNotNull(perm2.getPodeIncluir()) && 
				NullUtil.booleanNotNull(perm1.getPodeAlterar()) == NullUtil.booleanNotNull(perm2.getPodeAlterar()) && 
				NullUtil.booleanNotNull(perm1.getPodeExcluir()) == NullUtil.booleanNotNull(perm2.getPodeExcluir()) && 
				NullUtil.booleanNotNull(perm1.getPodeConsultar()) == NullUtil.booleanNotNull(perm2.getPodeConsultar()) && 
				NullUtil.booleanNotNull(perm1.getPodeImprimir()) == NullUtil.booleanNotNull(perm2.getPodeImprimir())) {
			return true;
		}
		return false;
	}
	
	/**
	 * The clone shares the original's ViewSistema and copies neither id nor acesso. Its flags are
	 * the NullUtil.booleanNotNull values of the source.
	 */
	public static Permissao clonaPermissao(Permissao perm) {
		Permissao nova = new Permissao();
		nova.setView(perm.getView());
		nova.setPodeIncluir(NullUtil.booleanNotNull(perm.getPodeIncluir()));
		nova.setPodeAlterar(NullUtil.booleanNotNull(perm.getPodeAlterar()));
		nova.setPodeExcluir(NullUtil.booleanNotNull(perm.getPodeExcluir()));
		nova.setPodeConsultar(NullUtil.booleanNotNull(perm.getPodeConsultar()));
		nova.setPodeImprimir(NullUtil.booleanNotNull(perm.getPodeImprimir()));
		return nova;
	}
			
	/**
	 * Sets each permission's back-reference to its Acesso and ensures each day has a period. Both
	 * getPermissoes and getDiasAcesso must be non-null, since they are iterated directly.
	 */
	public static void preparaParaGravacao(Acesso acesso) {
		for (Permissao perm : acesso.getPermissoes()) {
			perm.setAcesso(acesso);
		}
		preparaPeriodos(acesso.getDiasAcesso());
	}
	
	public static boolean diaAcessoVazio(DiaAcesso dia) {
		return PeriodoUtil.isEmpty(dia.getPeriodo());
	}
	
	public static boolean diasAcessoIguais(DiaAcesso dia1, DiaAcesso dia2) {
		// dia1 must have a non-null weekday.
		if (dia1.getDiaSemana().equals(dia2.getDiaSemana()) && PeriodoUtil.equals(dia1.getPeriodo(), dia2.getPeriodo())) {
			return true;
		}
		return false;
	}
	
	public static DiaAcesso clonaDiaAcesso(DiaAcesso dia) {
		DiaAcesso novo = new DiaAcesso();
		novo.setDiaSemana(dia.getDiaSemana());
		// The clone always gets its own PeriodoHora, even when the source has none, so it never
		// has a null period.
		novo.setPeriodo(new PeriodoHora());
		if (dia.getPeriodo() != null) {
			novo.getPeriodo().setHoraInicio(dia.getPeriodo().getHoraInicio());
			novo.getPeriodo().setHoraFinal(dia.getPeriodo().getHoraFinal());
		}
		return novo;
	}
	
	public static HoraRestricaoAcesso clonaRestricaoAcesso(HoraRestricaoAcesso dia) {
		HoraRestricaoAcesso novo = new HoraRestricaoAcesso();
		novo.setRestricaoAcesso(dia.getRestricaoAcesso());
		novo.setPeriodo(new PeriodoHora());
		if (dia.getPeriodo() != null) {
			novo.getPeriodo().setHoraInicio(dia.getPeriodo().getHoraInicio());
			novo.getPeriodo().setHoraFinal(dia.getPeriodo().getHoraFinal());
		}
		return novo;
	}

	/**
	 * A later entry for the same weekday replaces an earlier one. A null weekday makes EnumMap.put
	 * throw NullPointerException.
	 */
	public static Map<DiasSemana, DiaAcesso> mapeiaDiasAcesso(Collection<DiaAcesso> diasAcesso) {
		Map<DiasSemana, DiaAcesso> mapaDias = new EnumMap<DiasSemana, DiaAcesso>(DiasSemana.class);
		if (diasAcesso != null) {
			for (DiaAcesso diaAcesso : diasAcesso) {
				mapaDias.put(diaAcesso.getDiaSemana(), diaAcesso);
			}
			return mapaDias;
		} 
		else {
			return mapaDias;
		}
	}
	
	
	
	public static Map<RestricaoAcesso, HoraRestricaoAcesso> mapeiaRestricaoAcesso(Collection<HoraRestricaoAcesso> horasRestricaoAcesso) {
		Map<RestricaoAcesso, HoraRestricaoAcesso> mapaRestricao = new EnumMap<RestricaoAcesso, HoraRestricaoAcesso>(RestricaoAcesso.class);
		if (horasRestricaoAcesso != null) {
			for (HoraRestricaoAcesso restAcesso : horasRestricaoAcesso) {
				mapaRestricao.put(restAcesso.getRestricaoAcesso(), restAcesso);
			}
			return mapaRestricao;
		} 
		else {
			return mapaRestricao;
		}
	}
	
	
	

	/**
	 * Mutates the given days in place; the collection must not be null.
	 */
	public static void preparaPeriodos(Collection<DiaAcesso> diasAcesso) {
		for (DiaAcesso diaAcesso : diasAcesso) {
			if (diaAcesso.getPeriodo() == null) {
				diaAcesso.setPeriodo(new PeriodoHora());
			}
		}
	}

	public static void preparaPeriodosRestricao(Collection<HoraRestricaoAcesso> horasRestricaoAcesso) {
		for (HoraRestricaoAcesso restAcesso : horasRestricaoAcesso) {
			if (restAcesso.getPeriodo() == null) {
				restAcesso.setPeriodo(new PeriodoHora());
			}
		}
	}
	
	

}
