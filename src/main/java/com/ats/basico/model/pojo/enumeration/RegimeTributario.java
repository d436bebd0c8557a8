package com.ats.basico.model.pojo.enumeration;

import com.ats.framework.util.collection.ArrayUtil;
import com.google.common.base.Predicate;

/***
 * Enum para indicar o Regime Tributário da Configuração.
 */
public enum RegimeTributario {
	/**
	 * This flag decides both groups. isNormal is its negation, so every regime is exactly one of
	 * simples or normal.
	 */
	SIMPLES_NACIONAL(true),
	SIMPLES_NACIONAL_ESRB(true),
	LUCRO_PRESUMIDO(false),
	LUCRO_REAL(false);
	
	private final boolean simples;
	/**
	 * Both arrays are filled once in the static block and the same instance is returned on every
	 * call, so callers must not write into them.
	 */
	private static final RegimeTributario[] REGIMES_SIMPLES;
	private static final RegimeTributario[] REGIMES_NORMAIS;
	
	static {
		// The static block runs after all constants exist, so values() is complete here.
		// REGIMES_SIMPLES gets SIMPLES_NACIONAL and SIMPLES_NACIONAL_ESRB; REGIMES_NORMAIS gets
		// LUCRO_PRESUMIDO and LUCRO_REAL.
		REGIMES_SIMPLES = ArrayUtil.filter(values(), new Predicate<RegimeTributario>() {
			@Override
			public boolean apply(RegimeTributario regime) {
				return regime.isSimples();
			}
		});

		REGIMES_NORMAIS = ArrayUtil.filter(values(), new Predicate<RegimeTributario>() {
			@Override
			public boolean apply(RegimeTributario regime) {
				return regime.isNormal();
			}
		});
	}
	
	/** Construtor da enum
	 * @param simples true se o regime for simples ou false se não for
	 */
	private RegimeTributario(boolean simples) {
		this.simples = simples;
	}

	/** @return true se o regime for o Simples ou false caso contrário */
	public boolean isSimples() { return this.simples; }

	/** @return true se o regime for o Normal (Lucro Presumido ou Lucro Real) ou false caso contrário */
	public boolean isNormal() { return !this.isSimples(); }
	
	/** Efetua o teste para verificar se o Regime passado é simples
	 * @return true se o regime for o simples ou false caso contrário 
	 * @param regime O regime a ser testado
	 */
	public static boolean isSimples(RegimeTributario regime) {
		// A null regime is neither simples nor normal: both static tests return false for it.
		if (regime != null && regime.isSimples()) return true;
		return false;
	}
	
	/** Efetua o teste para verificar se o Regime passado é normal
	 * @return true se o regime for o normal ou false caso contrário 
	 * @param regime O regime a ser testado
	 */
	public static boolean isNormal(RegimeTributario regime) {
		if (regime != null && regime.isNormal()) return true;
		return false;
	}

	/** @return um array com os Regimes Simples */
	public static RegimeTributario[] regimesSimples() { return REGIMES_SIMPLES; }
	
	/** @return um array com os Regimes Normais */
	public static RegimeTributario[] regimesNormais() { return REGIMES_NORMAIS; }
}
