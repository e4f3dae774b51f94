/*
 * Translates a field property type plus a CompareTypeEnum operator into a string key. getMapperKey
 * picks a handler by the property's runtime class, and each handler returns a fixed key per
 * supported operator. Null means no key exists for that pairing. Every handler is a stateless
 * static method, and the private constructor prevents instantiation.
 */
package kd.bos.nocode.ext.constant;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.PictureProp;
import kd.bos.entity.property.TextProp;

import org.jetbrains.annotations.Nullable;

public class CompareTypeMapper {
    private CompareTypeMapper() {
    }

    /**
     * The instanceof checks run in order and the first match wins. A null fieldProp or any
     * property outside these five types falls through to null, as does a null compareTypeEnum,
     * since every handler compares by identity.
     */
    public static String getMapperKey(IDataEntityProperty fieldProp,
                                      CompareTypeEnum compareTypeEnum
    ) {
        if (fieldProp instanceof TextProp) {
            return handleTextProp(compareTypeEnum);
        }
        if (fieldProp instanceof DecimalProp) {
            return handleDecimalProp(compareTypeEnum);
        }
        if (fieldProp instanceof ComboProp) {
            return handleComboProp(compareTypeEnum);
        }
        if (fieldProp instanceof DateTimeProp) {
            return handleDateTimeProp(compareTypeEnum);
        }
        if (fieldProp instanceof PictureProp) {
            return handlePictureProp(compareTypeEnum);
        }

        return null;
    }

    /**
     * Supports only the empty and not-empty tests, returning the same "37" and "9" keys as the
     * text and date-time handlers. Every other operator yields null.
     */
    @Nullable
    private static String handlePictureProp(CompareTypeEnum compareTypeEnum) {
        if (compareTypeEnum == CompareTypeEnum.EMPTY) {
            return "37";
        }
        if (compareTypeEnum == CompareTypeEnum.NOT_EMPTY) {
            return "9";
        }
        return null;
    }

    /**
     * The four ordering operators return "21", "36", "19" and "65", the same keys the decimal
     * handler gives NUMBER_BT, NUMBER_LT, NUMBER_LQ and NUMBER_BQ. DATE_NOT_BETWEEN, DATE_EQ and
     * DATE_NQ fall through to null.
     */
    @Nullable
    private static String handleDateTimeProp(CompareTypeEnum compareTypeEnum) {
        if (compareTypeEnum == CompareTypeEnum.ENUM_EQ) {
            return "67";
        }
        if (compareTypeEnum == CompareTypeEnum.DATE_BETWEEN) {
            return "1";
        }
        if (compareTypeEnum == CompareTypeEnum.DATE_BT) {
            return "21";
        }
        if (compareTypeEnum == CompareTypeEnum.DATE_LT) {
            return "36";
        }
        if (compareTypeEnum == CompareTypeEnum.DATE_LQ) {
            return "19";
        }
        if (compareTypeEnum == CompareTypeEnum.DATE_BQ) {
            return "65";
        }
        if (compareTypeEnum == CompareTypeEnum.EMPTY) {
            return "37";
        }
        if (compareTypeEnum == CompareTypeEnum.NOT_EMPTY) {
            return "9";
        }
        return null;
    }

    /**
     * EMPTY and NOT_EMPTY map to "1103" and "1104" here rather than the "37" and "9" used by the
     * other handlers. SELECT_EQ and SELECT_NQ are not matched and return null.
     */
    @Nullable
    private static String handleComboProp(CompareTypeEnum compareTypeEnum) {
        if (compareTypeEnum == CompareTypeEnum.ENUM_EQ) {
            return "105";
        }
        if (compareTypeEnum == CompareTypeEnum.SELECT_IN) {
            return "17";
        }
        if (compareTypeEnum == CompareTypeEnum.SELECT_NI) {
            return "34";
        }
        if (compareTypeEnum == CompareTypeEnum.EMPTY) {
            return "1103";
        }
        if (compareTypeEnum == CompareTypeEnum.NOT_EMPTY) {
            return "1104";
        }
        return null;
    }

    /**
     * Equality is matched only through ENUM_EQ ("67"), so NUMBER_EQ returns null. This handler has
     * no empty or not-empty case.
     */
    @Nullable
    private static String handleDecimalProp(CompareTypeEnum compareTypeEnum) {
        if (compareTypeEnum == CompareTypeEnum.ENUM_EQ) {
            return "67";
        }
        if (compareTypeEnum == CompareTypeEnum.NUMBER_NQ) {
            return "83";
        }
        if (compareTypeEnum == CompareTypeEnum.NUMBER_BT) {
            return "21";
        }
        if (compareTypeEnum == CompareTypeEnum.NUMBER_LT) {
            return "36";
        }
        if (compareTypeEnum == CompareTypeEnum.NUMBER_LQ) {
            return "19";
        }
        if (compareTypeEnum == CompareTypeEnum.NUMBER_BQ) {
            return "65";
        }
        return null;
    }

    /**
     * Only ENUM_EQ, TEXT_NC, EMPTY and NOT_EMPTY produce keys, so TEXT_EXACT_EQ and TEXT_FUZZY_EQ
     * both return null.
     */
    @Nullable
    private static String handleTextProp(CompareTypeEnum compareTypeEnum) {
        if (compareTypeEnum == CompareTypeEnum.ENUM_EQ) {
            return "67";
        }
        if (compareTypeEnum == CompareTypeEnum.TEXT_NC) {
            return "58";
        }
        if (compareTypeEnum == CompareTypeEnum.EMPTY) {
            return "37";
        }
        if (compareTypeEnum == CompareTypeEnum.NOT_EMPTY) {
            return "9";
        }
        return null;
    }
}
