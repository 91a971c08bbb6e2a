/*
 * Shows a read-only result for one content block within one training run, picking the display by
 * the block's runtime type. initialize loads the block and the run, then either sums integer
 * properties from four input lists into positive and negative totals for a
 * WeightedListResultSummaryView, or loads the first stored participant item property of a
 * configurable input block and renders it as text, an image or an audio player. The built view
 * goes into contentContainer from the inflated layout. Unknown block or property types are only
 * logged, which leaves the container empty. The DAOs and logger are obtained through property
 * delegates from the service locator.
 */
package health.mentalis.android.views.contentblock

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.audio.AudioPlayerView_
import health.mentalis.android.views.task.image.ImageInputView
import health.mentalis.android.views.task.list.WeightedListResultSummaryView
import health.mentalis.android.views.task.title.TitleView
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.WeightedListResultOutputContentBlock
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger

class ContentBlockOutputView : FrameLayout, CustomView {
    private val contentBlockDao: ContentBlockDao by serviceLocator.get()
    private val trainingRunDao: TrainingRunDao by serviceLocator.get()
    private val participantItemPropertyDao: ParticipantItemPropertyDao by serviceLocator.get()

    private val logger: Logger by serviceLocator.getLogger(this)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates view_content_block_output into this view; unlike ExpandableView, no styleable
        // array is passed, so no custom XML attributes are read.
        customViewUtil.initialize(this, R.layout.view_content_block_output, null, attrs, defStyleAttr, 0)
    }

    /**
     * Call once after construction. A second call adds another view next to the first, because
     * addView never clears contentContainer.
     */
    fun initialize(activity: AppCompatActivity, contentBlockUuid: String, trainingRunClientUuid: String) {
        val contentBlock = contentBlockDao.getByUuid(contentBlockUuid)
        // A run must exist for this client uuid; the !! throws NullPointerException otherwise,
        // before any view is built.
        val trainingRun = trainingRunDao.getByClientUuid(trainingRunClientUuid)!!
        // A null contentBlock matches neither is-check, so a missing uuid falls through to the
        // logging branch.
        when (contentBlock) {
            is WeightedListResultOutputContentBlock -> initializeWeightedListResultContentBlockOutput(contentBlock, trainingRun)
            is ConfigurableInputContentBlock -> initializeConfigurableInputContentBlockOutput(activity, contentBlock, trainingRun)
            else -> logger.e("could not determine view type for content block $contentBlockUuid")
        }
    }

    /**
     * Collects the properties stored for one input block, list definition and run, keeps only the
     * integer ones and adds them up. Example: integers 3, -1 and 5 give 7; no matching properties
     * give 0. The addition is plain Int arithmetic, so it wraps silently on overflow.
     */
    private fun getWeightedListResultSum(trainingRun: TrainingRun, listReference: ListReference, contentBlockUuid: String): Int {
        val valueListItemProperties = participantItemPropertyDao
                .getByContentBlockUuidAndTrainingRunClientUuid(
                        contentBlockUuid,
                        listReference.inputListDefinitionUuid,
                        trainingRun.clientUuid
                ).filterIsInstance<IntegerParticipantItemProperty>()

        return valueListItemProperties.fold(0) { acc, property -> acc + property.integer }
    }

    private fun initializeWeightedListResultContentBlockOutput(
            weightedListResultOutputContentBlock: WeightedListResultOutputContentBlock,
            trainingRun: TrainingRun
    ) {
        // Each of the four sums reads a different input block with its own list reference; the
        // same run ties them together.
        val shortTermPositiveValueSum = getWeightedListResultSum(
                trainingRun = trainingRun,
                listReference = weightedListResultOutputContentBlock.shortTermPositiveListReference,
                contentBlockUuid = weightedListResultOutputContentBlock.shortTermPositiveValueInputContentBlockUuid
        )
        val longTermPositiveValueSum = getWeightedListResultSum(
                trainingRun = trainingRun,
                listReference = weightedListResultOutputContentBlock.longTermPositiveListReference,
                contentBlockUuid = weightedListResultOutputContentBlock.longTermPositiveValueInputContentBlockUuid
        )
        val shortTermNegativeValueSum = getWeightedListResultSum(
                trainingRun = trainingRun,
                listReference = weightedListResultOutputContentBlock.shortTermNegativeListReference,
                contentBlockUuid = weightedListResultOutputContentBlock.shortTermNegativeValueInputContentBlockUuid
        )
        val longTermNegativeValueSum = getWeightedListResultSum(
                trainingRun = trainingRun,
                listReference = weightedListResultOutputContentBlock.longTermNegativeListReference,
                contentBlockUuid = weightedListResultOutputContentBlock.longTermNegativeValueInputContentBlockUuid
        )

        // The summary view fills contentContainer, and its headline is hidden.
        val weightedListResultSummaryView = WeightedListResultSummaryView(context).apply {
            this.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            )
            setHeadlineVisibility(false)
            // The short- and long-term sums are merged per sign, e.g. short 4 plus long 6 shows
            // positive 10, and short 3 plus long 2 shows negative 5.
            setPositiveValue(shortTermPositiveValueSum + longTermPositiveValueSum)
            setPositiveValueText(resources.getString(R.string.weighted_list_result_summary_view_positive))
            setNegativeValue(shortTermNegativeValueSum + longTermNegativeValueSum)
            setNegativeValueText(resources.getString(R.string.weighted_list_result_summary_view_negative))

            // All three description texts are handed over; choosing among them is left to
            // WeightedListResultSummaryView.
            setDescriptionTextNegativeValueHigher(weightedListResultOutputContentBlock.negativeText)
            setDescriptionTextPositiveValueHigher(weightedListResultOutputContentBlock.positiveText)
            setDescriptionTextValuesEqual(weightedListResultOutputContentBlock.neutralText)
        }
        findViewById<FrameLayout>(R.id.contentContainer).addView(weightedListResultSummaryView)
    }

    private fun initializeConfigurableInputContentBlockOutput(
            activity: AppCompatActivity,
            configurableInputContentBlock: ConfigurableInputContentBlock,
            trainingRun: TrainingRun
    ) {
        val contentBlockTitle = configurableInputContentBlock.title
        // Only a non-null title makes titleView visible; otherwise titleView keeps whatever
        // visibility the layout gives it.
        if (contentBlockTitle != null) {
            findViewById<TitleView>(R.id.titleView).visibility = View.VISIBLE
            findViewById<TitleView>(R.id.titleView).titleText = contentBlockTitle
        }

        // first() throws NoSuchElementException when the run has no stored property for this
        // block. When several exist, only the first returned one is shown.
        val item = participantItemPropertyDao
                .getByContentBlockUuidAndTrainingRunClientUuid(
                        configurableInputContentBlock.uuid,
                        configurableInputContentBlock.listReference.inputListDefinitionUuid,
                        trainingRun.clientUuid
                ).first()

        val contentView = when (item) {
            is StringParticipantItemProperty -> {
                // Text styling comes from R.style.Text_Standard, applied as a theme overlay on the
                // context because no style argument is given.
                TextView(ContextThemeWrapper(context, R.style.Text_Standard), null, 0).apply {
                    layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                    )
                    ellipsize = TextUtils.TruncateAt.END
                    text = item.string
                }
            }
            is ImageParticipantItemProperty -> {
                ImageInputView(context).apply {
                    layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                    )
                    // The image view receives the activity together with the property's client
                    // uuid and does its own loading from there.
                    setItemPropertyClientUuid(activity, item.clientUuid)
                }
            }
            is AudioParticipantItemProperty -> {
                // Unlike the text and image views, the player only wraps its height and is centred
                // vertically in the container.
                AudioPlayerView_.build(context, null).apply {
                    layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER_VERTICAL
                    )
                    // initialize runs before the item is loaded. The clientUuid!! throws
                    // NullPointerException for an audio property without a client uuid.
                    initialize(activity, null)
                    loadItemPropertyClientUuid(item.clientUuid!!)
                }
            }
            else -> {
                // Any other property type produces no view, so contentContainer stays empty.
                logger.e("could not determine view type for item property $item")
                null
            }
        }

        if (contentView != null) {
            findViewById<FrameLayout>(R.id.contentContainer).addView(contentView)
        }
    }
}
