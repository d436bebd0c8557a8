/*
 * Exercises SenhaEncryptionServiceImpl.decripta against fixed ciphertexts, building the
 * implementation directly with no mocks or container. The first ciphertext must decrypt to an
 * exact known plaintext, and the third only needs to contain JST. Each of the others is decrypted
 * and logged at debug level without an assertion, so for those the test fails only if decripta
 * throws. One instance serves every call.
 */
package com.ats.senha.service.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.senha.service.impl.SenhaEncryptionServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SenhaEncryptionServiceTest {
    /**
     * Output for the decrypted values appears only when debug level is enabled for this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(SenhaEncryptionServiceTest.class);

    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void testDecripta() {
        // Created with its no-argument constructor, so decripta must work without any injected
        // collaborator or prior configuration.
        SenhaEncryptionServiceImpl encripta = new SenhaEncryptionServiceImpl();

        // Expected plaintext for the first ciphertext, joined from several literals;
        // SenhaSistemaParserTest feeds the same string to the parser and names its segments there.
        String senha = "A00007199EXEMPLO SISTEMA####################31/12/2999"
        			  +"SWIN000000006414COM01339695000101"
        			  +"JBI003ECF001FAT03CPAG03CREC03CLIV03CCXA03CBAN03"
        			  +"CECF00FSTG01ENFE01ECOM001SPD006VDA03CJLT005"
        			  +"SCC0050204010";

        // This ciphertext must decrypt to senha character for character, including the # padding
        // and the trailing digits.
        String senhaEncriptada = "14EL96QEEDD927MRDK67INF6GF38MGJKE9H9OE7J9FDAHOMB" +
                "OHAIHJCGQUFJJL9FH4AJ8EID7HMRFLNCRD9DBJ57GJ07NJ8JEDCM" +
                "5FLIJJHKITRO9ANLJJ99MMFCDGHDRQLSHDGHCLHCBMF3AJN9NN83" +
                "ECMBCE8D9DDFF6DEQRFM1ABGHEMNG4SFMAMSAHHP4HKN7EJ9OEEB" +
                "9E4862D77KPLD3HN29FBJQLECOGKBBGSELQIUJJIHLUT11LIIG88A" +
                "EIFJINKROMFCH1198IDCI8D4B9BDCKNDFIPXQD3EEMB6EABH646HI" +
                "KDE754PI69GG9AJRFJMFPXD4IVKP75G98FOIOP49CG27TL4DHP2A" +
                "EBA6DKMCAIMH6HFFWR";

        // Only the ciphertext is passed in; unlike encripta, decripta takes no int argument.
        String senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        // This is the only exact-match check in the test, so any change in the decryption output
        // breaks it.
        assertEquals(senha, senhaDecriptada);

        // From here both local variables are reused for each further sample, and each new value
        // overwrites the last.
        senhaEncriptada = "95OENDGS8CN9HFKBL9NJIGQP8IFFLUGCGHSHQQPH8B6GFN1DJECPNFRSAB8ESM" +
                "6K28IG10EFSJQEOB5994D1JGGEFCFCILB833MBHMIHA5LAIGDAGLQQUO63OQGOJG" +
                "AFAL9MBCL9POBLNPQOOXRGNHPT75GA5JFDPFCOQFGIFMILE9DHMMFIUWG9GUKK6" +
                "46HD797C5OVHBOGLDKM9GHF614CTK828LQJEAMJSLNLA3KNF7HE33RJMHJJHC69" +
                "B7LA88LSUMHGHA7HGFWUEEJI90GKNSGV6APKKSAC6BJNH4HDEHEKDEIA";
        // Logged only; nothing checks this result.
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        senhaEncriptada = "15FLPNQP7CDBROCD629FMMOHDCD7A1FE8JK95188G5JJHGDBKFIMBHDFODDELI2" +
                "2PEI740AEJFBNI9JIKQDBMPFA1DAILJGESOIJJKHH4CA7FFWR6FHGIIHCVMNA6C" +
                "IIFCQRJNIB4JLDLF47URBGFGECJJRTCMEKJONM2FGK8L9BTFIKGSIJNX77C69BB" +
                "CTHKVNCMLGM31KGIJROSQEI224CLLHKD9CF";

        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        // Loose check: this sample only needs to contain JST somewhere, not match a full expected
        // plaintext.
        assertTrue(senhaDecriptada.contains("JST"));

        // The remaining samples differ in length, so decripta must accept inputs of varying size;
        // each is only decrypted and logged.
        senhaEncriptada = "55KAEGKE23TIIF58EIB54AIGFSPPRQHJGJB4FMGA7HEH94IGLDPV562" +
                "FEMECDM8K3DEAB6B4DBJVQHHPLU6E9EKBH8BHA9TTBLACD2" +
                "TIBP6AGB6BBA7M8CFNGCCAH99AHHMG858BJ5HF34EIKGIHB" +
                "GCNLCLDGMNHVPGPGGDEJJUQNL77RQ9B3CKJKHFCH94GE9BD" +
                "FH546CJCE8NNG4GL";
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        senhaEncriptada = "84MFQG206ACKGGDJ7EID9HGEKIBFIQE77B96MQKIMMEJUNG5MIMC75D4QK9IEK3D" +
                "JAA5AFFCHF88HDSRABAE4I88OPOHH7E4LR6CL9KF45HEE92F6FNLHBPV99JKOO" +
                "KAOVGEG5QFERO9MRBJADNH45OIPXBJB9QP3GJ7IO8IIV35SLKN3FNJDCMEAMI" +
                "EEG5EE8AKEHTN";
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        senhaEncriptada = "45JBEHH5SHLKUVKI8AGEJLMMBEI59GOJIFJKJH02I7OVSIL98" +
                "HIJEGDG3GQN78F5DPCDIFHKG4QNRKBENLBGICKQPGG67DJHE9CF5F" +
                "IDGD88OKTTHLSRDJG7G5BCTT4ICCMCKU9IOK76CCJJ54OXOIJQKCK" +
                "SDLJLMQJGRHEOKDKM8EF4PR86XW0CGE8FSJOHC5KPE7OHJNDRNFKB" +
                "5FJN9KFDD5EMILJ9MOB1E5EDKFFC";
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        senhaEncriptada = "64K9HH6IICNHLD5BFGPEDD46KIMRQPAIML3BBIB1J7BEF7EH6DB66B9FIA9NMCPFFS" +
                "JOEMOM5B84OFFBMKDPOGDQKGJEDCHBLEPLK9JAGF9GSJIQ8LBGGFROOXRGOHT" +
                "SB9LNEDMSID1DIEFTF9HSIHGAA88D77VM9IA8H9JLHO6FSQ859G96JMTMFDPK" +
                "F6B5D3JG9H6ACR44HHIITR99STD342FIONC8RMDBHP26QNPE";
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        // Shares its first eight characters with the previous sample, yet it is decrypted on its
        // own like every other.
        senhaEncriptada = "64K9HH6IJCGF8JAH6GFOCILJA2GHD9JAHE54CEC1JMUP87F7I" +
                "GCOKH6EJS7289GJQFOULICEVUH8AC3EGE88UWKBFIQQ" +
                "JE59GH5IE77D33KAOHGOHIF45DDG9GEGENGBJIQSH8LH" +
                "3DNHMOPPEFCKJ8OH7DKJKQACKKCJMLOL137L86GBOUD4" +
                "61CF9A22KKQJIIHFSVC4C4D17B7B9F73ACGCFMECBNKA" +
                "9HKMFNPBELJWJRNKC68HI5HHG2BC6AHFCK1C9I67DAFU" +
                "JAA1TIC2GJCIJSH9QVCKOIOQKINLD5THIME7B8AGBCBG" +
                "ABII8FMKGGQKJ9IOPQ6I9GFFELAC94GFGBQOE9IM38GF" +
                "DJC06BGDJLB8";
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        senhaEncriptada = "A4ODAL6FNDNBJFFF27VM9BBMCH8G65TQPJMHII83" +
                "J9MFOFKCCIJHHGGJAEPQFJ8J7CHK8FJUHGJG" +
                "TOHBNQAA9HSPI8KG95FD9FSJA6IILLE9QO9B" +
                "6IBFB833MLLDLFDEE4ALBHEB5FH48EIFOFCG" +
                "919DMPB6EAQF7HSTFKEMD6MNBKKKLIKUILMW" +
                "OT8GAEHLVLNILLTM9CGDSL9COOKRHAAMFI5A" +
                "18BBMV74UPXTWRGOF7RMKPDL67LMB9DA3F51" +
                "7BJMHKNAIMGGFA9FBLJD9GE29KB1HLTKIFBN" +
                "G7FSSTCGLI4J3ASPDQ788F9GGBG6AHABFA74" +
                "7FPDGI686FNOISHDFEUTGKDHIGF8IG7AA1EI" +
                "VGCB";
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);

        senhaEncriptada = "F4DN6697EAMR6ABEHJ49XIOX23GG43CF9AOIKNGJMQ9FMVNO74" +
                "C5FRAGC73AF1JMHIUPF0GOEIEEDFF6GL4EIJ9EDC56HMNRUMNH8" +
                "I9AUGQOHKRNMO6F1CF6MPGCGLLCMEOCED99IM74KOIIOVC7119" +
                "EPHQHDPHTLAPEOIESWVDNJ72FCOHEABA0J8CIDE8GHL88GCD8UJ" +
                "CGF0353A3FBACKHJQPSQCJ";
        // Final sample; as with the other unchecked ones, the test passes for it as long as
        // decripta returns without throwing.
        senhaDecriptada = encripta.decripta(senhaEncriptada);
        logger.debug(senhaDecriptada);


    }

}
