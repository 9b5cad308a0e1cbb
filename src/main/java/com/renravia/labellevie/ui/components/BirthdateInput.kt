/*
 * A date picker built from three spinners for day, month and year, each with a placeholder at
 * position 0. valueAsString reads the selections back as a yyyy-MM-dd string, or null while any
 * placeholder is selected. setValue parses such a string and moves each spinner to the matching
 * position.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.LinearSpinnersBinding
import app.ui2.DisabledFirstAdapter

class BirthdateInput(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    companion object {
        /**
         * Computed once per process, so the year list does not move forward if the app stays alive
         * into a new year.
         */
        private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Current year first, going back 140 years
        private val yearRange = (currentYear - 140..currentYear).reversed()
    }

    private val binding = LinearSpinnersBinding.inflate(LayoutInflater.from(context), this, true)
    private val dayAdapter = DisabledFirstAdapter(context)
    private val monthAdapter = DisabledFirstAdapter(context)
    private val yearAdapter = DisabledFirstAdapter(context)

    init {
        setupDayAdapter()
        setupMonthAdapter()
        setupYearAdapter()
    }

    private fun setupDayAdapter() {
        // Day n sits at position n because the placeholder takes position 0; setValue relies on
        // this.
        val numbers = mutableListOf("JJ")
        numbers += (1..31).map { it.toString() }
        dayAdapter.setItems(numbers)
        binding.firstSpinner.adapter = dayAdapter
    }

    private fun setupMonthAdapter() {
        val numbers = mutableListOf("MM")
        numbers += (1..12).map { it.toString() }
        monthAdapter.setItems(numbers)
        binding.secondSpinner.adapter = monthAdapter
    }

    private fun setupYearAdapter() {
        val years = mutableListOf("AAAA")
        years += yearRange.map { it.toString() }
        yearAdapter.setItems(years)
        binding.thirdSpinner.adapter = yearAdapter
    }

    /**
     * Fields not set here keep the current time of day, which dateFormat leaves out of the result.
     */
    private fun getValueAsCalendar(): Calendar? {
        val day = binding.firstSpinner.selectedItem as String
        val month = binding.secondSpinner.selectedItem as String
        val year = binding.thirdSpinner.selectedItem as String

        if (day == "JJ" || month == "MM" || year == "AAAA") {
            return null
        }

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, day.toInt())
        // Spinner months run 1 to 12 and Calendar months 0 to 11, so selecting 3 stores 2.
        calendar.set(Calendar.MONTH, month.toInt() - 1)
        calendar.set(Calendar.YEAR, year.toInt())

        return calendar
    }

    val valueAsString: String?
        get() = getValueAsCalendar()?.let {
            dateFormat.format(it)
        }

    fun setValue(value: String?) {
        if (value == null) {
            binding.firstSpinner.setSelection(0)
            binding.secondSpinner.setSelection(0)
            binding.thirdSpinner.setSelection(0)
            return
        }

        val date = dateFormat.parse(value)
        val calendar = Calendar.getInstance()
        calendar.time = date

        // The day index equals the day, and the month index is the 0-based Calendar month plus
        // one. The year index is its place in the descending range plus one, e.g. a year 24 below
        // the current one sits at index 25.
        binding.firstSpinner.setSelection(calendar.get(Calendar.DAY_OF_MONTH))
        binding.secondSpinner.setSelection(calendar.get(Calendar.MONTH) + 1)
        binding.thirdSpinner.setSelection(
            yearRange.indexOf(calendar.get(Calendar.YEAR)) + 1
        )
    }
}
