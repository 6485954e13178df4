/*
 * Holds a DeskApi instance in one public read-only property.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import network.api.DeskApi

class DeskRepositoryHolder(val repository: DeskApi)
