package com.solrelia.lsmobile.apps.fps.steps.controls
