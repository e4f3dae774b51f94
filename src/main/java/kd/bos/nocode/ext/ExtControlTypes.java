/*
 * Registers the no-code platform's control, layout and show-parameter classes with ControlTypes in
 * one static initializer, so the framework can translate metadata for the front end using these
 * types. All the work happens when the class is initialized. The class has no members to call and
 * cannot be instantiated, so registration depends on something forcing initialization, for example
 * Class.forName; merely naming ExtControlTypes.class does not run the block.
 */
package kd.bos.nocode.ext;

import kd.bos.form.ControlTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.nocode.NoCodeBillShowParameter;
import kd.bos.nocode.ext.form.control.NoCodeBizButton;
import kd.bos.nocode.ext.form.control.NoCodeEntryFieldAp;
import kd.bos.nocode.ext.form.control.NoCodeFormDesigner;
import kd.bos.nocode.ext.form.control.NoCodeRefBillTableGrid;
import kd.bos.nocode.ext.form.field.NoCodeAttachmentEdit;
import kd.bos.nocode.ext.form.field.NoCodeComboEdit;
import kd.bos.nocode.ext.form.field.NoCodeDateEdit;
import kd.bos.nocode.ext.form.field.NoCodeDateRangeEdit;
import kd.bos.nocode.ext.form.field.NoCodeDateTimeEdit;
import kd.bos.nocode.ext.form.field.NoCodeDecimalEdit;
import kd.bos.nocode.ext.form.field.NoCodeEmailEdit;
import kd.bos.nocode.ext.form.field.NoCodeGeoPointEdit;
import kd.bos.nocode.ext.form.field.NoCodeMulComboEdit;
import kd.bos.nocode.ext.form.field.NoCodeMulRefBillEdit;
import kd.bos.nocode.ext.form.field.NoCodePictureEdit;
import kd.bos.nocode.ext.form.field.NoCodeRefBillEdit;
import kd.bos.nocode.ext.form.field.NoCodeTelephoneEdit;
import kd.bos.nocode.ext.form.field.NoCodeTextAreaEdit;
import kd.bos.nocode.ext.form.field.NoCodeTextEdit;
import kd.bos.nocode.ext.form.field.NoCodeYearEdit;
import kd.bos.nocode.ext.form.field.NoCodeYearMonthEdit;
import kd.bos.nocode.ext.metadata.form.NoCodeBillFormAp;
import kd.bos.nocode.ext.metadata.form.container.BizBtnFlexPanelAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeAdvConBarItemAp;
import kd.bos.nocode.ext.metadata.form.container.NoCodeGroupContainerAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeAttachmentUploadFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBillListAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeBizButtonAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeCountDownAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeDateFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeDateRangeFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeEntryAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeFormDesignerAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeGraphicDisplayFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeImageUploadFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeMapAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeRichTextFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeSelectItemFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeSystemAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextAreaAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeTextFieldAp;
import kd.bos.nocode.ext.metadata.form.control.NoCodeUploadFieldAp;
import kd.bos.nocode.ext.metadata.wf.control.NoCodeWfDesignerAp;
import kd.bos.nocode.ext.wf.control.NoCodeWfDesigner;

/**
 * 元数据向前端翻译的控件类等。先尝试有接口实现，无法实现则使用这种方式
 *
 */
public class ExtControlTypes {
    static{
        // The block runs once per class loader, the first time the class is initialized. Adding a
        // control here has no effect before then. An exception from any register call fails
        // initialization of the whole class, and the calls after it never run.
        ControlTypes.register(NoCodeFormDesigner.class);
        // Runtime control classes such as NoCodeFormDesigner and their appearance classes such as
        // NoCodeFormDesignerAp are registered separately, and a pair need not sit next to each
        // other in the block.
        ControlTypes.register(NoCodeFieldAp.class);
        ControlTypes.register(NoCodeSelectItemFieldAp.class);

        ControlTypes.register(NoCodeDateFieldAp.class);
        ControlTypes.register(NoCodeDateRangeFieldAp.class);

        ControlTypes.register(NoCodeTextFieldAp.class);
        ControlTypes.register(NoCodeTextAreaAp.class);

        ControlTypes.register(NoCodeUploadFieldAp.class);
        ControlTypes.register(NoCodeAttachmentUploadFieldAp.class);
        ControlTypes.register(NoCodeImageUploadFieldAp.class);

        ControlTypes.register(NoCodeFormDesignerAp.class);
        ControlTypes.register(NoCodeBillListAp.class);
        ControlTypes.register(NoCodeCountDownAp.class);

        ControlTypes.register(NoCodeGraphicDisplayFieldAp.class);
        ControlTypes.register(NoCodeMapAp.class);
        ControlTypes.register(NoCodeRefBillEdit.class);
        ControlTypes.register(NoCodeAttachmentEdit.class);
        ControlTypes.register(NoCodeComboEdit.class);
        ControlTypes.register(NoCodeDateEdit.class);
        ControlTypes.register(NoCodeDateTimeEdit.class);
        ControlTypes.register(NoCodeDecimalEdit.class);
        ControlTypes.register(NoCodeGeoPointEdit.class);
        ControlTypes.register(NoCodeMulComboEdit.class);
        ControlTypes.register(NoCodePictureEdit.class);
        ControlTypes.register(NoCodePictureEdit.class);
        ControlTypes.register(NoCodeTextAreaEdit.class);
        ControlTypes.register(NoCodeMulRefBillEdit.class);
        ControlTypes.register(NoCodeDateRangeEdit.class);
        ControlTypes.register(NoCodeTextEdit.class);
        ControlTypes.register(NoCodeTelephoneEdit.class);
        ControlTypes.register(NoCodeEmailEdit.class);
        ControlTypes.register(NoCodeBillFormAp.class);

        //基类型控件
        ControlTypes.register(NoCodeSystemAp.class);
        // These appearance and container types are registered after the field editors, but each
        // call stands alone, so moving one within the block changes only when it runs during
        // initialization.
        ControlTypes.register(NoCodeEntryAp.class);
        ControlTypes.register(NoCodeEntryFieldAp.class);
        ControlTypes.register(NoCodeAdvConAp.class);
        ControlTypes.register(NoCodeAdvConBarItemAp.class);
        ControlTypes.register(NoCodeBizButtonAp.class);
        ControlTypes.register(NoCodeGroupContainerAp.class);
        ControlTypes.register(BizBtnFlexPanelAp.class);

        //前端传给后端的显示参数对象
        ControlTypes.register(NoCodeBillShowParameter.class);
        // Besides being registered as a control type, the show parameter class is also handed to
        // FormShowParameter under the key "nocodebill". The key string and the class are kept as a
        // pair here, so changing the key changes the name this parameter type is filed under.
        FormShowParameter.putPTypes("nocodebill", NoCodeBillShowParameter.class);

        //工作流设计器控件
        ControlTypes.register(NoCodeWfDesigner.class);
        // The workflow designer control and its appearance class are registered together, like the
        // form designer pair above.
        ControlTypes.register(NoCodeWfDesignerAp.class);

        //基础数据 字段类型对应的前端控件
        ControlTypes.register(NoCodeYearMonthEdit.class);
        // Year-month and year editors are registered as the front-end controls for those basic
        // data field types.
        ControlTypes.register(NoCodeYearEdit.class);

        // These last registrations sit outside any commented group and simply run after all the
        // earlier calls.
        ControlTypes.register(NoCodeBizButton.class);
        ControlTypes.register(NoCodeRichTextFieldAp.class);
        ControlTypes.register(NoCodeRefBillTableGrid.class);
    }

    /**
     * Private and always throwing, so the class can never be instantiated, even through reflection
     * with access overridden; the static block above is its only effect.
     */
    private ExtControlTypes() {
        throw new IllegalStateException("ExtControlTypes class");
    }
}
