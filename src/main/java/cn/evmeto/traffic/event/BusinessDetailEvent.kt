package cn.evmeto.traffic.event

/**
 * The report form's row events (also known as MediaEvent), posted on the form's unique id.
 */
enum class BusinessDetailEvent {
    /**
     * Events are posted on each form's own id, so two open forms don't receive each other's
     * events.
     */
    ReportNotice,
    AddMediaEvidence,
    ResetMedia,
    RetryUploadMedia,
    EditVideoMedia,
    UserEditPlate,
    UserGetLocation,
    UserChooseCident,
    UserEditDelict,
    UserGoLocationMap,
    UserSubmit,
    UserEditPiace,
    UserChooseDelict,
    UserDynamicRecordItemChange
}
